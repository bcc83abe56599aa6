/*
 * Keeps activity-scoped onboarding state: the button starts as Initial with the next label, and
 * the page starts as PageSelected at position 0.
 */
package onboarding

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import utils.Logger
import com.zenmevia.aimusic.R

class OnboardingViewModel(app: Application) : AndroidViewModel(app) {
    private val buttonState = MutableLiveData<ButtonState>(
        ButtonState.Initial(app.getString(R.string.btn_onboarding_next))
    )

    private val pageState = MutableLiveData<PageState>(
        PageState.PageSelected(0, false)
    )

    fun setButtonState(state: ButtonState) {
        Logger.info("onboarding set button state : " + state, "Onboarding")
        // LiveData.setValue must be called on the main thread.
        buttonState.value = state
    }

}

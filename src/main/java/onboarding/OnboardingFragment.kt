/*
 * Base for onboarding pages: once the view exists, it binds the layout to T and routes taps on the
 * page root to the host activity's goNextPage, with the flag from getEnabled. The binding is held
 * only from onViewCreated until onDestroyView.
 */
package onboarding

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import utils.Logger

abstract class OnboardingFragment<T : ViewDataBinding>(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    private var binding: T? = null
    private val viewModel: OnboardingViewModel by activityViewModels()

    private val tag = "OnboardingFragment"

    /**
     * Throws NullPointerException if called before onViewCreated or after onDestroyView, when
     * binding is null.
     */
    protected fun getBinding() = binding!!

    /**
     * Subclasses override this to choose the enabled flag sent with each tap; base pages send
     * false.
     */
    protected open fun getEnabled() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = DataBindingUtil.bind<T>(view)!!
        view.setOnClickListener {
            dispatchButtonClick(it!!, getEnabled())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    open fun logPageState(position: Int, state: PageState) {
        Logger.info("state : $state / position : $position", tag)
    }

    protected fun getOnboardingActivity() : BaseOnboardingActivity? =
        (activity as? BaseOnboardingActivity)

    protected fun dispatchButtonClick(button: View, enabled: Boolean) {
        // Does nothing when the host is not BaseOnboardingActivity.
        getOnboardingActivity()?.goNextPage(button, enabled)
    }

}

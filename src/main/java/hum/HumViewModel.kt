/*
 * Builds a hum-to-song generation request from a hum URL and the selected genre and mood, then
 * passes it to the base view model's generation flow. setHumUrl must be called before
 * submitGeneration, or submission does nothing. The token cost is derived from the base balance
 * flow through TokenCostFlow. It is exposed as a StateFlow that starts at 400 and is read back by
 * fetchCredits.
 */
package hum

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.songedit.GenerationViewModel
import com.zenmevia.aimusic.api.model.GenerateFromHumRequest
import com.zenmevia.aimusic.messaging.BaseStoreManager
import com.zenmevia.aimusic.ui.paywall.UserCreditData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn

class HumViewModel(application: Application) : GenerationViewModel(application) {

    /**
     * Upstream collection stops 5 seconds after the last subscriber leaves. Until the first credit
     * snapshot is mapped, the value is 400.
     */
    val tokenCost: StateFlow<Int> = TokenCostFlow(balanceFlow)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 400)

    override fun getStoreManager(): BaseStoreManager.MediaType = BaseStoreManager.MediaType.HUM

    private var pendingHumUrl: String? = null

    fun setHumUrl(url: String?) {
        pendingHumUrl = url
    }

    override suspend fun submitGeneration() {
        // With no hum URL set, this returns before super.submitGeneration() runs, so nothing is
        // sent.
        val humUrl = pendingHumUrl ?: return
        // A missing genre is sent as "Freestyle"; a picked mood follows the genre in the style.
        val genre = selectedGenre.value?.name ?: "Freestyle"
        val mood = selectedMood.value?.name ?: ""
        // For genre Pop and mood Calm, style becomes "Pop, Calm"; with no mood it is just "Pop".
        currentSong = GenerateFromHumRequest(
            audioFilePath = humUrl,
            style = if (mood.isEmpty()) genre else "$genre, $mood",
            title = null,
            packageName = getApplication<Application>().packageName,
            generationType = "hum_to_song"
        )
        super.submitGeneration()
    }


    /**
     * Because tokenCost is a StateFlow, firstOrNull returns its current value at once. Before any
     * snapshot has been mapped, that value is 400.
     */
    override suspend fun fetchCredits(): Int {
        return tokenCost.firstOrNull() ?: 400
    }

    /** Maps each credit snapshot to its token cost, falling back to 400. */
    private class TokenCostFlow(
        private val source: Flow<UserCreditData?>
    ) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            source.collect(object : FlowCollector<UserCreditData?> {
                override suspend fun emit(value: UserCreditData?) {
                    val cost = value?.sunoTokenCost?.data?.generate_from_hum ?: 400
                    collector.emit(cost)
                }
            })
        }
    }
}

/*
 * Drives lyric generation for one screen, keeping the user's text and a progress flag in a state
 * flow. startGeneration sets the flag, checks eligibility, and then either sends an
 * OutOfCreditResult, IsFreeResult or NoInternetResult over the event channel, or calls
 * submitGeneration. submitGeneration polls the repository with the text and writes back any
 * non-blank lyrics. Paths that finish normally clear the progress flag. The credit cost is read
 * from the balance flow through a small mapping flow.
 */
package lyrics

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.music.repository.MusicRepository
import app.music.repository.StoreResult
import app.songedit.GenerationViewModel
import com.zenmevia.aimusic.messaging.BaseStoreManager
import com.zenmevia.aimusic.ui.paywall.UserCreditData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LyricGenerationViewModel(application: Application) : GenerationViewModel(application) {

    private val lyricsRepository by lazy { MusicRepository.getInstance(application, dao) }

    /**
     * Wraps balanceFlow so that each credit-data emission becomes the lyrics token cost.
     */
    private val tokenCostFlow: Flow<Int> = TokenCostFlow(balanceFlow)

    private val mutableState = MutableStateFlow(LyricGenerationUiState())
    val uiState = mutableState.asStateFlow()


    override suspend fun fetchCredits(): Int {
        // Takes only the first mapped value; if the flow completes without emitting, the cost
        // defaults to 200.
        return tokenCostFlow.firstOrNull() ?: 200
    }

    override suspend fun submitGeneration() {
        val prompt = mutableState.value.lyrics
        // A blank prompt skips the repository call but still clears the progress flag that
        // startGeneration set.
        if (prompt.isBlank()) {
            mutableState.update { it.copy(progress = false) }
            return
        }
        // Polling runs in its own coroutine, so submitGeneration returns before the lyrics arrive.
        viewModelScope.launch {
            val lyrics = lyricsRepository.pollLyrics(prompt)
            // A blank result keeps the user's existing text rather than wiping it.
            if (lyrics.isNotBlank()) {
                mutableState.update {
                    it.copy(lyrics = lyrics)
                }
            }
            // Cleared after the poll whether or not lyrics came back.
            mutableState.update { it.copy(progress = false) }
        }
    }

    override fun startGeneration() {
        viewModelScope.launch {
            // Set before the eligibility check so the screen shows progress while the check runs.
            mutableState.update { it.copy(progress = true) }
            // Any result other than Queued, Waiting or Success falls to the else branch and is
            // reported as no internet.
            when (evaluateEligibility()) {
                is GenerationState.Queued -> {
                    mutableState.update { it.copy(progress = false) }
                    // Progress is cleared before sending, and the event carries this view model's
                    // media type.
                    eventChannel.send(
                        StoreResult.OutOfCreditResult(
                            getStoreManager()
                        )
                    )
                    return@launch
                }

                is GenerationState.Waiting -> {
                    mutableState.update { it.copy(progress = false) }
                    eventChannel.send(StoreResult.IsFreeResult(getStoreManager()))
                    return@launch
                }

                is GenerationState.Success -> {
                    Log.d("GenerationResult", "onCreateSong")
                    // Progress stays set here; submitGeneration clears it once polling ends or the
                    // prompt is blank.
                    submitGeneration()
                    return@launch
                }
                else -> {
                    Log.e("GenerationResult", "onCreateSong : no internet")
                    eventChannel.send(StoreResult.NoInternetResult(getStoreManager()))
                    mutableState.update { it.copy(progress = false) }
                    return@launch
                }
            }
        }
    }

    /**
     * Replaces the whole text; submitGeneration later sends this value as the prompt.
     */
    fun updateLyrics(lyrics: String) {
        viewModelScope.launch {
            mutableState.update { it.copy(lyrics = lyrics) }
        }
    }


    override fun getStoreManager(): BaseStoreManager.MediaType {
        return BaseStoreManager.MediaType.LYRICS_GENERATION
    }

    /** Maps the user's credit data to its token cost, falling back to 200. */
    class TokenCostFlow(private val flow: Flow<UserCreditData?>) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            // Each upstream value passes through TokenCostCollector, so the mapping runs once per
            // emission.
            flow.collect(TokenCostCollector(collector))
        }

        class TokenCostCollector(
            private val collector: FlowCollector<Int>,
        ) : FlowCollector<UserCreditData?> {
            /**
             * A null at any step yields 200; for example, credit data whose lyrics cost is 5 emits
             * 5, while a null value emits 200.
             */
            override suspend fun emit(value: UserCreditData?) {
                collector.emit(
                    value?.sunoTokenCost?.data?.lyrics ?: 200
                )
            }
        }
    }
}

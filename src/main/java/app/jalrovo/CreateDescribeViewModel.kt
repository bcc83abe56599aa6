/*
 * Backs a screen where the user describes a song in words and submits it for generation, building
 * on GenerationViewModel. Each UI event, such as setting the description, picking an inspiration
 * or toggling advanced options, launches an atomic update of one MutableStateFlow, which is
 * exposed read-only as uiState. Credit data from the inherited balanceFlow is mapped to a
 * per-generation token cost and shared as tokenCostFlow, which fetchCredits reads.
 * submitGeneration reads the current state on the IO dispatcher, turns it into a
 * GenerateMusicRequest stored in currentSong, and only then hands off to the base submission.
 */
package app.jalrovo

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.create.image.AdvancedOptionsState
import app.create.image.VocalGender
import app.resources.StringIds
import app.songedit.GenerationViewModel
import com.zenmevia.aimusic.api.model.GenerateMusicRequest
import com.zenmevia.aimusic.messaging.BaseStoreManager
import com.zenmevia.aimusic.ui.paywall.UserCreditData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class CreateDescribeViewModel(
    application: Application) : GenerationViewModel(application) {
    /**
     * Every mutator below goes through update, which applies each change atomically so concurrent
     * launches don't overwrite each other.
     */
    private val mutableUiState = MutableStateFlow(CreateDescribeUiState())
    val uiState: StateFlow<CreateDescribeUiState> = mutableUiState.asStateFlow()
    /**
     * stateIn shares the mapping: upstream stays collected while subscribers exist and for 5000 ms
     * after the last one leaves, and readers see 200 until the first emission.
     */
    val tokenCostFlow: StateFlow<Int> = TokenCostFlow(balanceFlow)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            200)

    /**
     * Works like a map operator written by hand: each collection of this flow collects source once
     * and re-emits every credit value through TokenCostCollector.
     */
    private class TokenCostFlow(private val source: Flow<UserCreditData?>) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            source.collect(TokenCostCollector(collector))
        }

        private class TokenCostCollector(private val collector: FlowCollector<Int>) :
            FlowCollector<UserCreditData?> {
            override suspend fun emit(value: UserCreditData?) {
                // Any null along the chain, including a null UserCreditData, yields the default
                // 200, while a real cost of 0 is kept as 0.
                val tokenCost =
                    value?.sunoTokenCost?.data?.generate
                        ?: 200
                collector.emit(tokenCost)
            }
        }
    }

    /**
     * Stores the chosen options and collapses the panel in one update, so observers never see the
     * new options with the panel still open.
     */
    fun updateOptions(options: AdvancedOptionsState) {
        viewModelScope.launch {
            mutableUiState.update {
                it.copy(
                    advancedOptionsState = options,
                    advancedOptionsExpanded = false)
            }
        }
    }

    /**
     * The whole body runs on Dispatchers.IO, and the caller stays suspended until the base
     * submission also finishes.
     */
    override suspend fun submitGeneration() {
        withContext(Dispatchers.IO) {
            loadingState.value = true
            // Instrumental mode sends the raw description as the prompt. In every other case,
            // including when no advanced options are set, the description goes through
            // generator.pollLyrics and its result becomes the prompt.
            val prompt = if (uiState.value.advancedOptionsState?.instrumental?.isEnabled ==
                true
            ) {
                mutableUiState.value.description
            } else {
                generator.pollLyrics(mutableUiState.value.description)
            }
            // Derived by comparing texts, so lyrics identical to the description also count as
            // instrumental and drop the vocal gender.
            val instrumental = prompt == mutableUiState.value.description
            // Instrumental requests carry no vocal gender. Otherwise the selected vocal is used,
            // and FEMALE is the fallback when no options or no vocal were chosen.
            val vocalGender =
                if (instrumental) {
                    null
                } else {
                    uiState.value.advancedOptionsState
                        ?.selectedVocal
                        ?.value ?: VocalGender.FEMALE.value
                }
            // With no recording type the style is empty, so a genre named Rock gives tags "Rock, "
            // and no genre gives "Freestyle, ".
            val style = uiState.value.advancedOptionsState?.recordingType?.value ?: ""
            val tags = "${selectedGenre.value?.name ?: "Freestyle"}, $style"
            // takeIf keeps the song name only when it has non-whitespace text, so both null and
            // blank names become null.
            val title = uiState.value.advancedOptionsState?.songName.takeIf {
                it.isNullOrBlank().not()
            }
            // The opposite of the selected mood goes out as negativeTags, and no mood sends an
            // empty string.
            val moodOpposite =
                selectedMood.value?.opposite ?: ""
            val packageId = getApplication<Application>().packageName
            // Writes the inherited currentSong field. For this screen customMode is always true
            // and firebaseToken always null.
            currentSong = (
                GenerateMusicRequest(
                    prompt = prompt,
                    style = tags,
                    title = title,
                    customMode = true,
                    instrumental = instrumental,
                    negativeTags = moodOpposite,
                    packageName = packageId,
                    firebaseToken = null,
                    vocalGender = vocalGender,
                    generationType = "describe_to_song"))
            Log.d("CreateDescribeViewModel", "request : $currentSong")
            // Runs after currentSong is set so the request built above is already set when the base
            // submission starts.
            super.submitGeneration()
        }
    }

    /**
     * firstOrNull on a StateFlow returns its current value at once, so this is 200 until credit
     * data has been collected, and after that the latest generate cost.
     */
    override suspend fun fetchCredits(): Int = tokenCostFlow.firstOrNull() ?: 200

    override fun getStoreManager(): BaseStoreManager.MediaType = BaseStoreManager.MediaType.CREATE_DESCRIBE

    /**
     * Opens the panel and discards any applied options, so the panel starts from null rather than
     * from the last choice.
     */
    fun showAdvancedOptions() {
        viewModelScope.launch {
            mutableUiState.update {
                it.copy(
                    advancedOptionsExpanded = true,
                    advancedOptionsState = null)
            }
        }
    }

    fun setDescription(description: String) {
        viewModelScope.launch {
            mutableUiState.update { it.copy(description = description) }
        }
    }

    /**
     * The random pick happens inside the update lambda, and update may rerun that lambda on
     * contention, drawing a new pick each time.
     */
    fun pickRandomInspiration() {
        viewModelScope.launch {
            mutableUiState.update {
                val inspiration =
                    getApplication<Application>()
                        .getString(inspirationIds.random())
                it.copy(description = inspiration)
            }
        }
    }

    /**
     * Reads the first entry, inspiration_initial, on the calling thread, then applies it through
     * the coroutine that setDescription launches.
     */
    fun setFirstInspiration() {
        val inspiration =
            getApplication<Application>()
                .getString(inspirationIds.first())
        setDescription(inspiration)
    }

    /**
     * Flips the flag based on its value at update time, so two quick toggles cancel out.
     */
    fun toggleAdvancedOptions() {
        viewModelScope.launch {
            mutableUiState.update { it.copy(advancedOptionsExpanded = !it.advancedOptionsExpanded) }
        }
    }

    companion object {
        /**
         * String resource ids of the preset descriptions. Order matters only for the first entry,
         * which setFirstInspiration uses, while pickRandomInspiration draws from all of them.
         */
        private val inspirationIds = listOf(
            StringIds.inspiration_initial,
            StringIds.inspiration_cafe,
            StringIds.inspiration_car,
            StringIds.inspiration_beach,
            StringIds.inspiration_montage,
            StringIds.inspiration_asleep,
            StringIds.inspiration_action,
            StringIds.inspiration_presentation,
            StringIds.inspiration_scifigame,
            StringIds.inspiration_8bitgame,
            StringIds.inspiration_rooftopbar,
            StringIds.inspiration_background,
            StringIds.inspiration_teenagevibes,
            StringIds.inspiration_fantasyforest,
            StringIds.inspiration_roadtrip,
            StringIds.inspiration_horrorgame,
            StringIds.inspiration_celebration,
            StringIds.inspiration_cafechill,
            StringIds.inspiration_stargazing,
            StringIds.inspiration_edm_workout,
            StringIds.inspiration_lofi_study,
            StringIds.inspiration_synthwave_drive,
            StringIds.inspiration_funky_groove,
            StringIds.inspiration_dreamy_meditation,
            StringIds.inspiration_suspenseful_thriller,
            StringIds.inspiration_futuristic_ai,
            StringIds.inspiration_romantic_duet,
            StringIds.inspiration_dramatic_choir,
            StringIds.inspiration_peaceful_yoga,
            StringIds.inspiration_cinematic_drums,
            StringIds.inspiration_sports_highlight,
            StringIds.inspiration_horror_ambient,
            StringIds.inspiration_mysterious_detective)
    }
}

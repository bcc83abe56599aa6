/*
 * Builds a lyrics-to-song generation request from the screen's state and keeps that state in one
 * flow. All screen actions launch in viewModelScope and rewrite the single MutableStateFlow
 * through update() and copy(), so a change to one field keeps the others. The read-only `state`
 * exposes that flow. submitGeneration combines this state with the inherited genre, mood and
 * device id, then stores the request in currentSong before handing off to the base class. The
 * credit cost comes from tokenCost, which is derived from balanceFlow and defaults to 200.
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CreateLyricsViewModel(
    application: Application,
) : GenerationViewModel(application) {

    private val mutableState = MutableStateFlow(CreateLyricsUiState())
    val state: StateFlow<CreateLyricsUiState> = mutableState.asStateFlow()

    /**
     * Options are read at call time. With no options set, instrumental is false, the vocal gender
     * falls back to FEMALE and the recording type is "".
     */
    override suspend fun submitGeneration() {
        val advancedState = state.value.advancedOptionsState
        val instrumental = advancedState?.instrumental?.isEnabled == true

        // Instrumental tracks are requested without a vocal gender
        val vocalGender =
            if (instrumental) null else state.value.advancedOptionsState?.selectedVocal?.value ?: VocalGender.FEMALE.value

        // This is empty when no options or no recording type are chosen. With no genre selected as
        // well, the style string becomes "Freestyle, " with a trailing separator.
        val recordingType =
            state.value.advancedOptionsState?.recordingType?.value
                ?: ""

        // The arguments are positional: the lyrics, a "genre, recordingType" style, the song name
        // (null unless it is non-blank), a fixed true, the instrumental flag, the selected mood's
        // opposite (or ""), then the package name and device id.
        val request = GenerateMusicRequest(
            mutableState.value.lyrics,
            "${
                selectedGenre.value?.name ?: "Freestyle"
            }, $recordingType",
            state.value.advancedOptionsState?.songName?.takeIf { it.isNotBlank() },
            true,
            instrumental,
            selectedMood.value?.opposite ?: "",
            getApplication<Application>().packageName,
            deviceId,
            vocalGender = vocalGender,
            generationType = "lyrics_to_song"
        )
        // The request is assigned to the inherited currentSong before the base submitGeneration
        // runs.
        currentSong = request
        Log.d("CreateLyricsViewModel", "request : $currentSong")
        super.submitGeneration()
    }

    companion object {
        /**
         * These are string resource ids for the sample lyrics. The list is non-empty, so random()
         * and first() below cannot throw.
         */
        private val lyricsIds = listOf(
            StringIds.lyrics_initial,
            StringIds.lyrics_golden_skies,
            StringIds.lyrics_neon_lights,
            StringIds.lyrics_held_your_hand,
            StringIds.lyrics_fell_but_wont_stay_down,
            StringIds.lyrics_running_fast,
            StringIds.lyrics_move_in_silence,
            StringIds.lyrics_boots_dusty,
            StringIds.lyrics_hands_up_high,
            StringIds.lyrics_silence_cuts,
            StringIds.lyrics_concrete_jungle,
            StringIds.lyrics_waves_breaking,
            StringIds.lyrics_whispers_midnight,
            StringIds.lyrics_through_static,
            StringIds.lyrics_didnt_speak,
            StringIds.lyrics_folded_dreams,
            StringIds.lyrics_neon,
            StringIds.lyrics_sweater,
            StringIds.lyrics_sunburn,
            StringIds.lyrics_raindrops,
            StringIds.lyrics_fragile,
            StringIds.lyrics_wind,
            StringIds.lyrics_dusty,
            StringIds.lyrics_chrome,
            StringIds.lyrics_footsteps,
            StringIds.lyrics_stars,
            StringIds.lyrics_bass,
            StringIds.lyrics_aisle,
            StringIds.lyrics_highlighter,
            StringIds.lyrics_voices,
            StringIds.lyrics_snow,
            StringIds.lyrics_frost,
            StringIds.lyrics_sky,
            StringIds.lyrics_forever,
            StringIds.lyrics_wrapped,
            StringIds.lyrics_load,
            StringIds.lyrics_sweat,
            StringIds.lyrics_cross,
            StringIds.lyrics_tattered,
            StringIds.lyrics_boots,
            StringIds.lyrics_colored,
            StringIds.lyrics_diner,
            StringIds.lyrics_notebook,
            StringIds.lyrics_reasons,
            StringIds.lyrics_whisper,
            StringIds.lyrics_eye,
            StringIds.lyrics_pumpkin,
            StringIds.lyrics_line,
            StringIds.lyrics_alarm,
            StringIds.lyrics_corner,
            StringIds.lyrics_blanket
        )

    }

    /**
     * The whole options object is replaced and the panel collapsed in a single atomic update.
     */
    fun updateOptions(options: AdvancedOptionsState) {
        viewModelScope.launch {
            mutableState.update { state ->
                state.copy(
                    advancedOptionsState = options,
                    advancedOptionsExpanded = false
                )
            }
        }
    }

    /**
     * Expanding also resets the options to a fresh AdvancedOptionsState, which discards any
     * earlier choices.
     */
    fun expandOptions() {

        viewModelScope.launch {
            mutableState.update { state ->
                state.copy(
                    advancedOptionsState = AdvancedOptionsState(),
                    advancedOptionsExpanded = true
                )
            }
        }
    }

    /**
     * A uniformly random pick, which may repeat the lyric already shown.
     */
    fun setRandomLyric() {
        viewModelScope.launch {
            mutableState.update { state ->
                state.copy(
                    lyrics =
                        getApplication<Application>()
                            .getString(lyricsIds.random())
                )
            }
        }
    }

    /**
     * Only the lyrics field is replaced, so the options state is left untouched.
     */
    fun setLyrics(lyrics: String) {
        viewModelScope.launch {
            mutableState.update { state ->
                state.copy(lyrics = lyrics)
            }
        }
    }

    /**
     * Always loads the first entry of lyricsIds.
     */
    fun setFirstLyric() {
        setLyrics(
            getApplication<Application>().applicationContext.getString(lyricsIds.first())
        )
    }

    /**
     * Only the expanded flag is flipped and the options are kept, unlike expandOptions, which
     * resets them.
     */
    fun toggleAdvancedOptions() {
        viewModelScope.launch {
            mutableState.update { state ->
                state.copy(advancedOptionsExpanded = !state.advancedOptionsExpanded)
            }
        }
    }

    /**
     * tokenCost is a StateFlow and always holds a value, so this returns its current value and the
     * 200 fallback is not reached.
     */
    override suspend fun fetchCredits(): Int = tokenCost.firstOrNull() ?: 200

    /**
     * Identifies this screen as CREATE_LYRICS to the store manager.
     */
    override fun getStoreManager(): BaseStoreManager.MediaType = BaseStoreManager.MediaType.CREATE_LYRICS
    /**
     * Maps the balance to its generate cost, using 200 when the balance or any nested part is
     * null. The flow stays active while it has subscribers and for 5000 ms after the last one
     * leaves, and it starts at 200.
     */
    val tokenCost: StateFlow<Int> = balanceFlow
        .map { it?.sunoTokenCost?.data?.generate ?: 200 }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 200)

}

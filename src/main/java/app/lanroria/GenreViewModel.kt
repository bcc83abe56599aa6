/*
 * Backs a change-genre screen. loadSong reads a stored song, fills in missing lyrics and vocal
 * settings from the song's remote task, and keeps them in the song and uiState flows.
 * submitGeneration builds a music request from those flows and the chosen genre, then calls the
 * parent's submitGeneration. If no song has been loaded or no genre is selected, submitGeneration
 * returns without doing anything.
 */
package app.lanroria

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.create.image.VocalGender
import app.music.prompt.Genre
import app.music.repository.MusicRepository
import app.song.model.SongEntity
import app.songedit.GenerationViewModel
import app.util.NumberFormatter
import com.zenmevia.aimusic.api.model.GenerateMusicRequest
import com.zenmevia.aimusic.messaging.BaseStoreManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class GenreViewModel(application: Application) : GenerationViewModel(application) {
    private val genreState = MutableStateFlow(GenreState())
    val uiState: StateFlow<GenreState> = genreState.asStateFlow()
    private val mutableSong = MutableStateFlow<SongEntity?>(null)
    val song: StateFlow<SongEntity?> = mutableSong.asStateFlow()
    private val packageName = application.packageName
    /**
     * A null token info counts as 0, and the initial value is 0 formatted the same way, so the
     * text never starts empty.
     */
    val tokenBalance: StateFlow<String> = tokenInfoFlow
        .map {
            val total = it?.total ?: 0
            with(NumberFormatter) { total.formatNumber() }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), with(NumberFormatter) { 0.formatNumber() })
    private val apiClient: MusicRepository by lazy {
        MusicRepository.getInstance(
            application,
            dao
        )
    }
    /**
     * Falls back to 200 whenever any link in the balance chain is null, and also starts at 200
     * before balance emits.
     */
    val sunoTokenCost: StateFlow<Int> = balanceFlow
        .map {
            it?.sunoTokenCost?.data?.generate ?: 200
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 200)

    fun loadSong(songId: String) {
        // Fetch song details using songId
        viewModelScope.launch(Dispatchers.IO) {
            mutableSong.value = dao.getSongResult(songId)

            // taskId is passed as is, even when the song or its taskId is null.
            val response = apiClient.fetchGeneratedUrl(song.value?.taskId)

            // Remote lyrics are adopted only when the local lyrics are blank and the first
            // result's prompt is not blank. The database row is updated first, then the in-memory
            // copy, so both hold the same lyrics.
            if (song.value?.lyrics.isNullOrBlank() && !response?.data?.task?.result?.data?.firstOrNull()?.prompt.isNullOrBlank()) {
                mutableSong.value?.let { it ->
                    dao.updateSongResults(
                        it.copy(lyrics = response?.data?.task?.result?.data?.firstOrNull()?.prompt)
                    )
                    mutableSong.value = mutableSong.value?.copy(lyrics = response?.data?.task?.result?.data?.firstOrNull()?.prompt)
                }
            }

            // Missing response or request data falls back to the female vocal value and empty
            // negative tags.
            genreState.update {
                it.copy(
                    vocalGender = response?.data?.task?.request?.vocalGender ?: VocalGender.FEMALE.value,
                    negativeTags = response?.data?.task?.request?.negativeTags ?: ""
                )
            }
        }
    }

    /**
     * Toggles the genre: choosing the current genre again sets it back to null.
     */
    fun selectGenre(genre: Genre) {
        genreState.update { currentState ->
            currentState.copy(genre = if (currentState.genre == genre) null else genre)
        }
    }

    override suspend fun fetchCredits(): Int {
        // Reads the state flow's current value, which stays 200 until a balance arrives.
        return sunoTokenCost.firstOrNull() ?: 200
    }

    override fun getStoreManager(): BaseStoreManager.MediaType {
        return BaseStoreManager.MediaType.CHANGE_GENRE
    }

    override suspend fun submitGeneration() {
        withContext(Dispatchers.IO) {
            // Without a selected genre the block exits early and the parent's submitGeneration is
            // never reached.
            val selectedGenre = uiState.value.genre ?: return@withContext
            val gender = uiState.value.vocalGender ?: VocalGender.FEMALE.value
            val negativeTags = uiState.value.negativeTags ?: ""
            val currentSong = mutableSong.value ?: return@withContext
            val currentLyrics = currentSong.lyrics ?: ""

            var finalLyrics = currentLyrics

            // With blank lyrics the title becomes the prompt and the request is instrumental. For
            // example, lyrics "" and title "Night" give prompt "Night" with instrumental true.
            if (currentLyrics.isBlank()) {
                finalLyrics = currentSong.title ?: ""
            }

            // The request is stored in the inherited currentSong before the parent's
            // submitGeneration is called below.
            this@GenreViewModel.currentSong =
                GenerateMusicRequest(
                    prompt = finalLyrics,
                    style = selectedGenre.name,
                    title = currentSong.title,
                    customMode = true,
                    instrumental = currentLyrics.isBlank(),
                    vocalGender = gender,
                    packageName = packageName,
                    firebaseToken = null,
                    negativeTags = negativeTags,
                    generationType = "change_genre",
                    studioName = "CHANGE_GENRE"
                )

            super.submitGeneration()
        }
    }
}

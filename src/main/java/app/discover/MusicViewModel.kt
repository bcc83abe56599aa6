/*
 * Exposes discovery preferences, completed local songs, community favorites and generator state as
 * eagerly started state flows, and runs audio downloads for clicked songs. A click puts a
 * Downloading status keyed by song id into the shared status map, updates it from progress
 * callbacks, and removes it when the fetch ends. The outcome is sent once on the events channel.
 * Song generation is launched in the view model scope.
 */
package app.discover

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.community.CommunityRepository
import app.data.user.SongGenerator
import app.media.DiscoveryRepository
import app.media.ReadResult
import app.media.SharedAudioCache
import com.zenmevia.aimusic.database.AppDatabase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class MusicViewModel(application: Application) : AndroidViewModel(application) {
    private val generator by lazy { SongGenerator.getInstance(application) }
    private val prefs by lazy { DiscoveryRepository.getInstance(application) }
    private val repository by lazy { CommunityRepository.getInstance(application) }
    private val remote by lazy { SharedAudioCache(application) }
    private val dao by lazy { AppDatabase.getInstance(application).songResultDao() }

    private val _statuses = MutableStateFlow<Map<String, DownloadState>>(emptyMap())
    val statuses: StateFlow<Map<String, DownloadState>> = _statuses.asStateFlow()

    /**
     * The buffered channel delivers each result to a single collector, and results sent while
     * nobody collects wait in the buffer.
     */
    private val _events = Channel<DownloadResult>(Channel.BUFFERED)
    val events = _events.receiveAsFlow()

    val preferences = prefs.observeDiscoveries()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val songs = dao.getCompletedSongResultsFlow()
        .map { list -> list.mapNotNull { it.toSharedSong() } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val remoteSongs = repository.favorites()
        .map { list -> list.mapNotNull { it.toDiscoverSong() } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Starts as true until the generator flow emits its first value.
     */
    val generating = generator.generating()
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    val lastError = generator.lastError()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun onSongClick(song: DiscoverSongUi) {
        // A missing or blank audio URL fails at once, without touching the status map.
        val url = song.audioUrl?.takeIf { it.isNotBlank() } ?: run {
            viewModelScope.launch { _events.send(DownloadResult.Failed) }
            return
        }
        // Ignores repeat clicks while the same song id is already downloading.
        if (_statuses.value[song.id] is DownloadState.Downloading) return
        // Null progress marks a download that has started but has not reported a fraction yet.
        _statuses.update { it + (song.id to DownloadState.Downloading(null)) }
        viewModelScope.launch {
            try {
                when (val result = remote.fetchAudio(song.title, url) {
                    updateProgress(song, it)
                }) {
                    is ReadResult.Success -> _events.send(DownloadResult.Ready(result.file, result.mimeType))
                    else -> _events.send(DownloadResult.Failed)
                }
            } finally {
                // The download is over either way, so the song no longer shows a status
                _statuses.update { it - song.id }
            }
        }
    }

    /**
     * Replaces the song's entry with the latest fraction reported by fetchAudio.
     */
    private fun updateProgress(song: DiscoverSongUi, progress: Float) {
        _statuses.update { it + (song.id to DownloadState.Downloading(progress)) }
    }

    /**
     * Returns at once, because generation runs in the view model scope and is cancelled with it.
     */
    fun generateSongs(userName: String, genres: List<String>, vibes: List<String>) {
        viewModelScope.launch { generator.generate(userName, genres, vibes) }
    }
}

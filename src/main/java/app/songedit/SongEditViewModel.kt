/*
 * Loads a stored song by id on a background dispatcher, copies its title and cover into a UI state
 * flow, and writes edits back through the history DAO. A separate flow watches the unique export
 * work named after the song id and turns its WorkInfo into a progress fraction. Title and cover
 * edits go straight to the database, while the draft name only changes UI state. saveCurrentSong
 * merges the snapshot loaded at start with the latest stored title and image.
 */
package app.songedit

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.song.dao.SongResultDao
import app.song.model.SongEntity
import audio.processing.FfmpegManager
import com.zenmevia.aimusic.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SongEditViewModel(private val songId: String?, application: Application) :
    AndroidViewModel(application) {
    /**
     * The DAO is built on first access, and every shown access runs inside an IO coroutine, so the
     * database lookup happens off the main thread.
     */
    private val songDaoLazy = lazy { createDao(application) }
    private val repository = FfmpegManager(application)
    private val workManager = WorkManager.getInstance(application)
    private val mutableState = MutableStateFlow(SongUpdateUiState())
    val uiState: StateFlow<SongUpdateUiState> = mutableState.asStateFlow()

    // Progress of the video export work: 0..1 while running, 1 when done, null otherwise
    val exportProgress = flowOf(songId)
        .transformLatest { id ->
            if (id == null) {
                emitAll(flowOf(null))
            } else {
                emitAll(
                    workManager.getWorkInfosForUniqueWorkLiveData("video_export_$id").asFlow().map {
                        // Only the first WorkInfo under the unique name is read; no work, or any
                        // state other than running or succeeded, maps to null.
                        it.firstOrNull()?.let {
                            when (it.state) {
                                // Running work reports its fraction under the "progress" key, and
                                // 0 is used when the key is absent.
                                WorkInfo.State.RUNNING -> it.progress.getFloat("progress", 0f)
                                WorkInfo.State.SUCCEEDED -> 1f
                                else -> null
                            }
                        }
                    }
                )
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)


    private val songDao: SongResultDao
        get() = songDaoLazy.value

    /**
     * This snapshot is loaded once in init and stays null until that load finishes or if no song
     * matches, in which case saveCurrentSong does nothing.
     */
    private var currentSong: SongEntity? = null

    init {
        viewModelScope.launch(Dispatchers.IO) {
            currentSong = songDao.getSongResult(songId)
            val song = currentSong
            mutableState.update {
                it.copy(
                    name = song?.title.orEmpty(),
                    coverImage = song?.imageUrl?.let { url -> Uri.parse(url) }
                )
            }
        }
    }

    private fun createDao(application: Application): SongResultDao {
        val database = AppDatabase.getInstance(application)
        return database.getHistoryDao()
    }

    class ViewModelFactory(
        private val songId: String?,
        private val application: Application,
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked because the factory builds a SongEditViewModel whatever class is
         * requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SongEditViewModel(songId, application) as T
        }
    }

    fun setCoverImage(uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            // The fresh row is read, and the method returns quietly if none exists;
            // uiState.coverImage is not changed here.
            val song = songDao.getSongResult(songId) ?: return@launch

            songDao.updateSongResults(song.copy(imageUrl = uri.toString()))
        }
    }

    fun updateSongName(name: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the draft name in UI state changes; nothing is persisted until updateSongTitle
            // or saveCurrentSong runs.
            mutableState.update { it.copy(name = name) }
        }
    }

    fun updateSongTitle(name: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val song = songDao.getSongResult(songId) ?: return@launch
            songDao.updateSongResults(song.copy(title = name))
        }
    }

    fun saveCurrentSong() {
        viewModelScope.launch(Dispatchers.IO) {
            currentSong?.let { cur ->
                val latest = songDao.getSongResult(songId)
                // For example, if setCoverImage ran after load, latest carries the new imageUrl
                // and title, so the upsert keeps them while every other field comes from the
                // snapshot; if the row is gone, the snapshot is written back unchanged.
                songDao.upsertSongs(latest?.let { cur.copy(title = it.title, imageUrl = it.imageUrl) } ?: cur)
            }
        }
    }


    fun updateSongInfo(audioUrl: String, imagePath: String?, title: String, backgroundColorHex: String?) {
        // Without a song id no export is started, since the id also serves as the task id.
        val id = songId ?: return
        repository.exportVideo(
            taskId = id,
            audioUrl = audioUrl,
            imageUrl = imagePath,
            title = title,
            backgroundColor = backgroundColorHex,
        )
    }
}

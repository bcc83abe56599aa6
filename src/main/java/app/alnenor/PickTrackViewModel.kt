/*
 * Backs the pick-track screen by merging songs from the history database with local files imported
 * during this session into one list for display. The list is newest first and keeps only playable,
 * non-task songs. The selected song id lives in the SavedStateHandle. Playback state comes from
 * the shared MediaPlayerController instance. addLocalSong and removeSong change only the in-memory
 * imported list, and each change makes combinedSongs recompute. onCleared pauses the shared
 * player.
 */
package app.alnenor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.player.MediaPlayerController
import app.song.dao.SongResultDao
import app.song.model.SongEntity
import com.zenmevia.aimusic.api.model.SampleSongsResponse
import com.zenmevia.aimusic.database.AppDatabase
import com.zenmevia.aimusic.ui.video_clip.file.FileUtils
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class PickTrackViewModel(
    app: Application,
    private val savedStateHandle: SavedStateHandle
) : AndroidViewModel(app) {

    private val player = MediaPlayerController.getInstance(app)
    private val playingSongFlow = player.trackFlow
    private val isPlayingFlow = player.isPlayingFlow

    private val selectedSongIdKey = "selected_song_id"
    /**
     * The selected id survives process recreation because it is kept in the SavedStateHandle, and
     * null means nothing is selected.
     */
    private val selectedSongIdFlow = savedStateHandle.getStateFlow<Int?>(selectedSongIdKey, null)
    /**
     * Imported songs are held only in memory and are lost when this ViewModel is cleared.
     */
    private val songsState = MutableStateFlow<List<SongEntity>>(emptyList())
    /**
     * The DAO is resolved during construction because the combinedSongsFlow initializer calls
     * songDao, so this property must stay declared above it.
     */
    private val songDaoLazy = lazy {
        createSongDao(app)
    }
    private val songDao: SongResultDao
        get() = songDaoLazy.value
    /**
     * The list is sorted before it is filtered, and SharingStarted.Lazily starts the database flow
     * at the first subscriber and keeps it running until viewModelScope ends.
     */
    private val combinedSongsFlow = combine(
        songDao.getAllSongResultsFlow(),
        songsState
    ) { historySongs, importedSongs ->
        (historySongs + importedSongs)
            .sortedByDescending { it.createTime }
            .filter { it.audioUrl != null && !with(SampleSongsResponse) { it.isSongTask() } }
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    private fun createSongDao(application: Application): SongResultDao {
        return AppDatabase.getInstance(application).getHistoryDao()
    }

    val playingSong = playingSongFlow
    val selectedSongId = selectedSongIdFlow
    val combinedSongs = combinedSongsFlow

    val isPlaying = isPlayingFlow
    fun addLocalSong(path: String): SongEntity {
        val metadata = FileUtils.getLocalSongMetadata(path)
        // Local files get non-positive ids
        val generatedId = UUID.randomUUID().hashCode().let { if (it > 0) -it else it }
        // Because the id is generated, a hash of 42 becomes -42, while a hash of -7 is kept as it
        // is.
        val newSong = SongEntity(
            id = generatedId,
            audioUrl = path,
            title = metadata.title,
            imageUrl = null,
            duration = metadata.durationSeconds,
            createTime = System.currentTimeMillis(),
            mediaType = "CREATE_DESCRIBE",
            isFavorite = false,
            taskId = UUID.randomUUID().toString(),
            status = "Success"
        )

        // The new song is prepended, but its final position comes from the createTime sort in
        // combinedSongs.
        songsState.value = listOf(newSong) + songsState.value
        return newSong
    }

    fun removeSong(song: SongEntity) {
        // Songs are matched by id, and only imported songs can be removed, since history songs
        // come from the DAO flow.
        songsState.value = songsState.value.filterNot { it.id == song.id }
    }

    fun setSelectedSong(song: SongEntity?) {
        // Passing null clears the selection.
        savedStateHandle[selectedSongIdKey] = song?.id
    }

    fun playSong(song: SongEntity) {
        player.playTrack(song)
    }

    override fun onCleared() {
        super.onCleared()
        // Pauses the shared player so playback does not continue after this ViewModel is cleared.
        player.pause()
    }
}

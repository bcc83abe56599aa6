/*
 * Base view model for studio tools: it runs a tool action in viewModelScope and turns the
 * StoreResult into a stored history entry. On success it builds a SongEntity from the output file,
 * then on IO takes title and image from the row stored under the incoming taskId, inserts the
 * merged entity, and calls onSuccess on Main. An ErrorResult goes straight to onError with its
 * message, while a null result or any other type calls neither callback.
 */
package app.studio

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import studio.ReimagineTool
import app.music.repository.StoreResult
import app.song.dao.SongResultDao
import app.song.model.SongEntity
import com.zenmevia.aimusic.database.AppDatabase
import com.zenmevia.aimusic.ui.video_clip.file.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.UUID

abstract class StudioViewModel(application: Application) : AndroidViewModel(application) {
    private val trackDao = AppDatabase.getInstance(application).getHistoryDao()

    protected fun getTrackDao(): SongResultDao {
        return trackDao
    }

    /**
     * action gets a callback that it must invoke with its result. onError then runs on whatever
     * thread that callback is called from.
     */
    protected fun runStudioTool(
        taskId: String?,
        studioTool: ReimagineTool,
        onSuccess: (SongEntity?) -> Unit,
        onError: (String?) -> Unit,
        action: ((StoreResult?) -> Unit) -> Unit
    ) {
        viewModelScope.launch {
            action.invoke { result ->
                handleResult(
                    studioTool,
                    onError,
                    taskId,
                    onSuccess,
                    result
                )
            }
        }
    }

    private fun createTrackResult(
        result: StoreResult.SuccessResult, studioTool: ReimagineTool
    ): SongEntity {
        // The title is the output file name without its extension, e.g. "/x/song_trim.mp3" gives
        // "song_trim".
        val title: String = File(result.audioUrl).nameWithoutExtension
        return SongEntity(
            audioUrl = result.audioUrl,
            title = title,
            imageUrl = null,
            mediaType = when (studioTool) {
                ReimagineTool.TRIM_SONG -> "TRIM_SONG"
                ReimagineTool.ADJUST_SPEED -> "ADJUST_SPEED"
                ReimagineTool.CONVERT_FORMAT -> "CONVERT_FORMAT"
                ReimagineTool.CHANGE_GENRE -> "CHANGE_GENRE"
                // This branch stores "LYRICS_GENERATION", which differs from the enum name, while
                // studioName below keeps the enum name.
                ReimagineTool.LYRIC_GENERATOR -> "LYRICS_GENERATION"
            },
            taskId = UUID.randomUUID().toString(),
            status = "Success",
            studioName = studioTool.name,
            duration =  FileUtils.getDurationSeconds(result.audioUrl).toDouble()
        )
    }

    private fun handleResult(
        studioTool: ReimagineTool,
        onError: (String?) -> Unit,
        taskId: String?,
        onSuccess: (SongEntity?) -> Unit,
        result: StoreResult?
    ) {
        if (result is StoreResult.SuccessResult) {
            val historyResult = createTrackResult(result, studioTool)
            viewModelScope.launch (Dispatchers.IO) {
                // Title and image come from the row for taskId. If there is none, the file-derived
                // title is kept and the image is stored as null.
                val trackResult = trackDao.getSongResult(taskId)
                trackDao.insertSongResult(
                    historyResult.copy(
                        title = trackResult?.title ?: historyResult.title,
                        imageUrl = trackResult?.imageUrl
                    )
                )
                viewModelScope.launch (Dispatchers.Main) {
                    // Receives historyResult from before the merge, so its title and imageUrl can
                    // differ from the inserted row.
                    onSuccess.invoke(historyResult)
                }
            }
        } else if (result is StoreResult.ErrorResult) {
            onError.invoke(result.message)
        }
    }
}

/*
 * Converts a song file to another audio format by wrapping a single FfmpegManager call in the
 * studio-tool flow inherited from StudioViewModel.
 */
package convertformat

import android.app.Application
import app.song.model.SongEntity
import app.studio.StudioViewModel
import audio.processing.FfmpegManager
import com.zenmevia.aimusic.messaging.BaseStoreManager.MediaType
import studio.ReimagineTool

/** Convert format: FfmpegManager.convertFormat on the song, then StudioViewModel stores the result as a CONVERT_FORMAT row. */
class ConvertFormatViewModel(application: Application) : StudioViewModel(application) {
    private val store = FfmpegManager(application)

    fun convertFormat(taskId: String?, songFilePath: String, targetExtension: String, onSuccess: (SongEntity?) -> Unit, onError: (String?) -> Unit) {
        // The lambda receives runStudioTool's callback and hands it the converter's result
        // unchanged. taskId, onSuccess and onError pass straight through to runStudioTool.
        runStudioTool(taskId = taskId, studioTool = ReimagineTool.CONVERT_FORMAT, onSuccess = onSuccess, onError = onError) { callback ->
            store.convertFormat(songFilePath, targetExtension, MediaType.CONVERT_FORMAT) { result -> callback(result) }
        }
    }
}

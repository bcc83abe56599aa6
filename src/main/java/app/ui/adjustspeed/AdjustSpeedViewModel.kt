/*
 * Runs a speed change on a song file as a studio tool: the parent's runStudioTool receives the
 * caller's callbacks and a block that performs the work.
 */
package app.ui.adjustspeed

import android.app.Application
import app.studio.StudioViewModel
import app.song.model.SongEntity
import audio.processing.FfmpegManager
import com.zenmevia.aimusic.messaging.BaseStoreManager.MediaType
import studio.ReimagineTool

/** Adjust speed: FfmpegManager.changeSpeed on the song, then StudioViewModel stores the result as an ADJUST_SPEED row. */
class AdjustSpeedViewModel(application: Application) : StudioViewModel(application) {
    /**
     * Built from the Application rather than an Activity context, and kept for the life of the
     * view model.
     */
    private val store = FfmpegManager(application)

    fun handleSpeed(taskId: String?, songFilePath: String, speed: Float, onSuccess: (SongEntity?) -> Unit, onError: (String?) -> Unit) {
        // The block forwards FfmpegManager's result unchanged to the callback that runStudioTool
        // supplies, and taskId is passed as is, null included.
        runStudioTool(taskId = taskId, studioTool = ReimagineTool.ADJUST_SPEED, onSuccess = onSuccess, onError = onError) { callback ->
            store.changeSpeed(songFilePath, speed, MediaType.ADJUST_SPEED) { result -> callback(result) }
        }
    }
}

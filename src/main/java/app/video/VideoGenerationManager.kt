/*
 * Wraps a lazily created VideoPlayerController so a screen can preview a time range of a track and
 * turn that range into a saved video result. Preview calls go straight to the controller.
 * generateVideo asks the controller to cut the range with this manager's VIDEO_CLIP media type. On
 * success it hands the resulting URL and the image and style choices to saveVideoResult; any other
 * result is forwarded through eventChannel. Work runs in viewModelScope, so it ends with the
 * owning scope.
 */
package app.video

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.music.repository.StoreResult
import app.songedit.VideoResultManager
import com.zenmevia.aimusic.messaging.BaseStoreManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoGenerationManager(application: Application) : VideoResultManager(application) {
    /**
     * The controller, and the cutting helper it builds, are only created on the first preview or
     * generation call.
     */
    private val player by lazy { VideoPlayerController(application) }

    fun playVideoSegment(
        sourcePathOrUrl: String,
        startMs: Long,
        endMs: Long,
        onStateChange: (Boolean) -> Unit,
        onError: (Exception) -> Unit
    ) {
        player.playSegment(sourcePathOrUrl, startMs, endMs, onStateChange, onError)
    }

    override fun getStoreManager(): BaseStoreManager.MediaType {
        return BaseStoreManager.MediaType.VIDEO_CLIP

    }

    fun pausePlayback() {
        player.pause()
    }

    fun stopPlayback() {
        player.stop()
    }
    fun generateVideo(
        trackPath: String,
        startMs: Long,
        endMs: Long,
        imagePath: String,
        workFlowName: String,
        mood: String,
        vibe: String,
        perform: String

    ) {
        viewModelScope.launch(Dispatchers.Default) {
            Log.d("VideoGeneration", "start video generation")
            // Cuts the range with this manager's own media type, so the same cut path serves other
            // subclasses with a different type.
            player.cacheSegment(trackPath, startMs, endMs,getStoreManager()) { result ->
                when (result) {
                    is StoreResult.SuccessResult -> {
                        //after create success
                        Log.d("VideoResultManager", "process on create video : " + result)
                        saveVideoResult(result.audioUrl, imagePath, workFlowName, mood, vibe, perform, 10000)

                    }
                    else ->{
                        //case fail
                        Log.e("VideoResultManager", "after cut imp : " + result)
                        // Every non-success result, not only errors, is forwarded to observers by
                        // sending it on eventChannel from a new coroutine.
                        viewModelScope.launch {
                            eventChannel.send(result)

                        }
                    }
                }
            }
        }
    }

}

/*
 * Plays a slice of a local file or an http source with one reused MediaPlayer, and passes cutting
 * and downloading to FfmpegManager. playSegment acts as a toggle: calling it while audio plays
 * pauses playback instead of restarting. The stop time is enforced by a main-looper Handler
 * callback, posted for the segment length once playback starts. pause and stop clear pending
 * callbacks. stop also releases the player, so the next playSegment builds a fresh one. State
 * changes are reported through onStateChange as true or false.
 */
package app.video

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.music.repository.StoreResult
import audio.processing.FfmpegManager
import com.zenmevia.aimusic.messaging.BaseStoreManager
import java.io.File

class VideoPlayerController(private val context: Context) {
    private var mediaPlayer: MediaPlayer? = null
    private var handler: Handler? = null
    private val downloader = FfmpegManager(context)

    private fun ensureHandler(): Handler {
        // Bound to the main looper, so the scheduled pause and its onStateChange call run on the
        // main thread.
        if (handler == null) handler = Handler(Looper.getMainLooper())
        return handler!!
    }

    private fun schedulePause(delay: Long, onStateChange: (Boolean) -> Unit) {
        ensureHandler().apply {
            // Drops any earlier pending pause, so only the latest segment's timer can stop
            // playback.
            removeCallbacksAndMessages(null)
            postDelayed({
                try {
                    mediaPlayer?.pause()
                } catch (_: Exception) {}
                onStateChange(false)
            }, delay)
        }
    }

    /**
     * Cắt đoạn [startMs, endMs] từ nguồn. Callback trả về StoreResult
     */
    fun cacheSegment(
        sourcePathOrUrl: String,
        startMs: Long,
        endMs: Long,
        mediaType: BaseStoreManager.MediaType,
        onResult: suspend (StoreResult) -> Unit
    ) {
        downloader.cutSegment(sourcePathOrUrl, startMs, endMs, mediaType,onResult)
    }

    fun downloadFile(url: String, file: File?, extension: String): String {
        return downloader.downloadToFile(url, file, extension)
    }

    fun playSegment(
        sourcePathOrUrl: String,
        startMs: Long,
        endMs: Long,
        onStateChange: (Boolean) -> Unit,
        onError: (Exception) -> Unit
    ) {
        // For example, a start of 5000 and an end of 5000 gives 0 and is rejected before the
        // player is touched.
        if (endMs - startMs <= 0L) {
            onError(IllegalArgumentException("Invalid segment: end must be greater than start"))
            return
        }

        val player = mediaPlayer
        // While playing, this call only pauses and cancels the scheduled stop; the new source and
        // range are ignored.
        if (player?.isPlaying == true) {
            try {
                player.pause()
            } catch (_: Exception) {}
            onStateChange(false)
            handler?.removeCallbacksAndMessages(null)
            return
        }

        if (player == null) mediaPlayer = MediaPlayer()

        try {
            mediaPlayer?.apply {
                // reset() returns a reused player to idle so that setDataSource can be called
                // again.
                reset()
                // Any source starting with "http", in any letter case, is streamed by URL;
                // everything else is treated as a file path.
                if (sourcePathOrUrl.startsWith("http", ignoreCase = true)) {
                    setDataSource(sourcePathOrUrl)
                } else {
                    setDataSource(context, Uri.fromFile(File(sourcePathOrUrl)))
                }

                setOnPreparedListener {
                    try {
                        it.seekTo(startMs.toInt())
                        it.start()
                        onStateChange(true)
                        // The timer starts after seek and start, so a 5000–8000 ms segment pauses
                        // about 3000 ms later.
                        schedulePause(endMs - startMs, onStateChange)
                    } catch (e: Exception) {
                        onError(e)
                        onStateChange(false)
                    }
                }
                setOnCompletionListener { onStateChange(false) }
                // Preparation is asynchronous, so playback only begins in the prepared listener
                // above.
                prepareAsync()
            }
        } catch (e: Exception) {
            onError(e)
            onStateChange(false)
        }
    }

    fun pause() {
        try {
            if (mediaPlayer?.isPlaying == true) mediaPlayer?.pause()
        } catch (_: Exception) {}
        handler?.removeCallbacksAndMessages(null)
    }

    fun stop() {
        try {
            // If stop() throws, release still runs and the player reference is cleared.
            mediaPlayer?.stop()
        } catch (_: Exception) {}
        mediaPlayer?.release()
        mediaPlayer = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }
}

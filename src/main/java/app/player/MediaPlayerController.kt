/*
 * Wraps one ExoPlayer, built from the application context, and republishes its state as
 * StateFlows: the current track, playing, buffering, position and duration. A Player.Listener
 * drives those flows. When playback starts, it posts a main-looper poller that copies
 * currentPosition every 100 ms, and it removes the poller when playback stops. Buffering turns
 * true at once but turns false only 400 ms after the player leaves STATE_BUFFERING. Callers reach
 * the controller through getInstance, which creates one instance per process using double-checked
 * locking.
 */
package app.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.song.model.SongEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MediaPlayerController private constructor(context: Context) {

    private val player: ExoPlayer = ExoPlayer.Builder(context).build()
    private val trackState = MutableStateFlow<SongEntity?>(null)
    val trackFlow: StateFlow<SongEntity?> = trackState.asStateFlow()

    private val isPlaying = MutableStateFlow(false)
    val isPlayingFlow: StateFlow<Boolean> = isPlaying.asStateFlow()

    private val isBuffering = MutableStateFlow(false)
    val isBufferingFlow: StateFlow<Boolean> = isBuffering.asStateFlow()

    private val positionState = MutableStateFlow(0L)
    val positionFlow: StateFlow<Long> = positionState.asStateFlow()

    private val durationState = MutableStateFlow(0L)
    val durationFlow: StateFlow<Long> = durationState.asStateFlow()

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted 400 ms after the player leaves buffering, so a return to STATE_BUFFERING within that
     * window cancels it and the flag stays true the whole time.
     */
    private val hideBufferingTask = Runnable { isBuffering.value = false }
    /**
     * Reschedules itself every 100 ms no matter what; only removeCallbacks stops the chain. The
     * isPlaying check skips position writes if a run lands after playback has stopped.
     */
    private val positionPoller = object : Runnable {
        override fun run() {
            if (isPlaying.value) {
                positionState.value = player.currentPosition
            }
            handler.postDelayed(this, 100L)
        }
    }

    init {
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                this@MediaPlayerController.isPlaying.value = isPlaying
                if (isPlaying) {
                    // Each true event starts the poller chain, and the false branch removes it, so
                    // position is polled only while playing.
                    handler.post(positionPoller)
                } else {
                    handler.removeCallbacks(positionPoller)
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_BUFFERING) {
                    handler.removeCallbacks(hideBufferingTask)
                    isBuffering.value = true
                } else {
                    handler.removeCallbacks(hideBufferingTask)
                    handler.postDelayed(hideBufferingTask, 400L)
                }
                if (playbackState == Player.STATE_READY) {
                    // An unknown duration, which the player reports as a negative value, is
                    // published as 0.
                    durationState.value = player.duration.coerceAtLeast(0L)
                }
            }
        })
    }

    /**
     * Resets every flow to its initial value but neither releases the player nor clears its media
     * item, so a later play() resumes the old item while trackFlow stays null.
     */
    fun reset() {
        player.pause()
        handler.removeCallbacks(hideBufferingTask)
        trackState.value = null
        isPlaying.value = false
        isBuffering.value = false
        positionState.value = 0L
        durationState.value = 0L
    }

    fun pause() {
        player.pause()
    }

    fun play() {
        // After the media has ended, seeking to 0 and preparing again makes play() restart from
        // the beginning.
        if (player.playbackState == Player.STATE_ENDED) {
            player.seekTo(0L)
            player.prepare()
        }
        player.play()
    }

    /**
     * A different id publishes the new track and, if it has an audioUrl, replaces the media item
     * and starts it; a null audioUrl only updates trackFlow and leaves the previous item loaded.
     */
    fun playTrack(track: SongEntity?) {
        // Same id toggles pause and play instead of reloading. Two null ids also count as a
        // match.
        if (trackState.value?.id == track?.id) {
            if (player.isPlaying) {
                player.pause()
            } else {
                if (player.playbackState == Player.STATE_ENDED) {
                    player.seekTo(0L)
                }
                player.play()
            }
            return
        }

        trackState.value = track
        track?.audioUrl?.let { url ->
            val mediaItem = MediaItem.fromUri(url)
            player.setMediaItem(mediaItem)
            player.prepare()
            player.play()
        }
    }

    fun seekTo(position: Long) {
        player.seekTo(position)
        // Published at once because the poller only refreshes position while playing, so a seek
        // while paused would otherwise not show.
        positionState.value = position
    }

    fun setPlaybackSpeed(speed: Float) {
        // Speed is clamped to 0.5–2.0, e.g. 3.0 becomes 2.0 and 0.25 becomes 0.5.
        player.playbackParameters = PlaybackParameters(speed.coerceIn(0.5f, 2.0f))
    }

    fun skipBack() {
        // Unlike seekTo above, this leaves positionFlow to the poller, so while paused the jump is
        // not published.
        player.seekTo(player.currentPosition - 10_000)
    }

    fun skipForward() {
        player.seekTo(player.currentPosition + 10_000)
    }

    /**
     * Replaces the stored track only when its id matches the current one; a different id changes
     * nothing and never starts playback.
     */
    fun updateTrack(track: SongEntity?) {
        if (trackState.value?.id == track?.id) {
            trackState.value = track
        }
    }

    companion object {
        @Volatile
        private var instance: MediaPlayerController? = null

        fun getInstance(context: Context): MediaPlayerController {
            return instance ?: synchronized(this) {
                // Uses applicationContext so the singleton does not hold on to the caller's
                // context.
                instance ?: MediaPlayerController(context.applicationContext).also { instance = it }
            }
        }
    }
}

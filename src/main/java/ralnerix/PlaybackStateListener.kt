/*
 * Mirrors the player's playing flag into Compose state. When playback reaches its end, it clears
 * that flag and passes the current file to the callback.
 */
package ralnerix

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import java.io.File

class PlaybackStateListener(
    private val isPlayingState: MutableState<Boolean>,
    private val fileState: MutableState<File?>,
    private val callback: (File) -> Unit
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        isPlayingState.value = isPlaying
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            isPlayingState.value = false
            // Nothing is reported when no file is set.
            fileState.value?.let { callback(it) }
        }
    }
}

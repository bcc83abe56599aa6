/*
 * Mirrors player callbacks into Compose state flags that the UI can read.
 */
package app.clips

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

class PlayerStateListener(
    private val isPlaying: MutableState<Boolean>,
    private val isReady: MutableState<Boolean>,
    private val isBuffering: MutableState<Boolean>,
    private val isEnded: MutableState<Boolean>,
) : Player.Listener {

    override fun onIsPlayingChanged(playing: Boolean) {
        isPlaying.value = playing
    }

    /**
     * isReady and isEnded are only ever set to true here. READY clears buffering but leaves ended
     * alone, and any other state, such as IDLE, changes nothing.
     */
    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_BUFFERING -> { isBuffering.value = true }
            Player.STATE_READY -> { isReady.value = true; isBuffering.value = false }
            Player.STATE_ENDED -> { isEnded.value = true; isPlaying.value = false; isBuffering.value = false }
        }
    }
}

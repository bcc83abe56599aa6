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

    // 2 = buffering, 3 = ready, 4 = ended
    override fun onPlaybackStateChanged(state: Int) {
        // Any other state leaves every flag unchanged, and isReady is only ever set to true here,
        // never cleared.
        when (state) {
            2 -> { isBuffering.value = true }
            3 -> { isReady.value = true; isBuffering.value = false }
            4 -> { isEnded.value = true; isPlaying.value = false; isBuffering.value = false }
        }
    }
}

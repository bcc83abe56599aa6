/*
 * Copies player callbacks into Compose state so that composables reading the state recompose.
 */
package app.ui.general

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

class PlayerListener(
    private val playingState: MutableState<Boolean>,
    private val durationState: MutableState<Long>
) : Player.Listener {
    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
        // Refreshes the duration after every event batch, with negative values clamped to zero.
        setDuration(durationState, player.duration.coerceAtLeast(0L))
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        setPlaying(playingState, isPlaying)
    }
}

/*
 * Detaches the listener from the player when the owning effect is disposed, which stops further
 * state updates.
 */
package app.ui.general

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerListenerHandle(
    private val player: ExoPlayer,
    private val listener: PlayerListener
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
    }
}

/*
 * Cleans up a player when its Compose effect is disposed: the listener is detached first, then
 * releasePlayer is called.
 */
package app.clips

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerDisposable(
    private val player: ExoPlayer,
    private val listener: PlayerStateListener,
) : DisposableEffectResult {

    override fun dispose() {
        player.removeListener(listener)
        player.releasePlayer()
    }
}

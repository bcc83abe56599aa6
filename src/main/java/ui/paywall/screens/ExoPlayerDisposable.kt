/*
 * Ties player.release() to dispose(), so the player cannot be used once its owner disposes this
 * result.
 */
package ui.paywall.screens

import androidx.media3.exoplayer.ExoPlayer
import androidx.compose.runtime.DisposableEffectResult

/** Releases the player when disposed. */
internal class ExoPlayerDisposable(
    private val player: ExoPlayer,
) : DisposableEffectResult {
    override fun dispose() {
        player.release()
    }
}

package ui.paywall.screens

import androidx.media3.exoplayer.ExoPlayer
import y0.y0_2

/** Releases the player when disposed. */
internal class ExoPlayerDisposable(
    private val player: ExoPlayer,
) : y0_2 {
    /**
     * Once this runs the player is released and must not be used again.
     */
    override fun dispose() {
        player.release()
    }
}

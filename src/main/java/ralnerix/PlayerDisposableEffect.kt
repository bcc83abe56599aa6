/*
 * Teardown that runs when the effect leaves composition: it detaches the lifecycle observer and
 * the playback listener, then stops and releases the player.
 */
package ralnerix

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

class PlayerDisposableEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver,
    private val player: ExoPlayer,
    private val listener: PlaybackStateListener
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        player.removeListener(listener)
        player.stop()
        // Release comes last, because a released player must not be used again.
        player.release()
    }
}

package app.ui.general

import androidx.compose.runtime.MutableState
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import androidx.media3.common.Player

// Releases the held player when the lifecycle stops or the effect leaves composition
internal class PlayerReleaser(
    private val scope: LifecycleStartStopEffectScope,
    private val playerState: MutableState<Player?>
) : LifecycleStopOrDisposeEffectResult {

    /**
     * Clearing the state after release keeps the released player from being handed to VideoPlayer
     * again.
     */
    override fun runStopOrDisposeEffect() {
        playerState.value?.release()
        playerState.value = null
    }
}

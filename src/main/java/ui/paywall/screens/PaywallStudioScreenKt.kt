package ui.paywall.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

private fun setFlagState(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}

/**
 * Click handler that passes its product item to the selection callback.
 */
private class ItemClickAction(
    private val onSelect: (PaywallProductItem) -> Unit,
    private val item: PaywallProductItem,
) : () -> Unit {
    override fun invoke() {
        onSelect(item)
    }
}

/**
 * Item content for the studio paywall product list.
 */
private class LazyItemContent(
    private val items: List<PaywallProductItem>,
    private val selectedId: String,
    private val onSelect: (PaywallProductItem) -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // index must be within items, or this throws.
        val item = items[index]
        // Selection is matched by id, so every item sharing selectedId shows as selected.
        val selected = item.id == selectedId
        // Keyed on the callback and item, so a new click action is built only when either one
        // changes.
        val onClick = remember(onSelect, item) {
            ItemClickAction(onSelect, item)
        }
        showStudioProductCard(item, selected, onClick)
    }
}

/**
 * Listener that sets the flag once the player starts playing.
 */
private class PlayingStateListener(
    private val flag: MutableState<Boolean>,
) : Player.Listener {
    /**
     * Only a start of playback writes the flag. Pausing never clears it, so once set it stays
     * true.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) setFlagState(flag, true)
    }
}

/**
 * DisposableEffectResult that removes the listener and releases the player on disposal.
 */
private class PlayerReleaseHandle(
    private val player: ExoPlayer,
    private val listener: PlayingStateListener,
) : DisposableEffectResult {
    /**
     * The listener is detached before release, and after this the player cannot be used again.
     */
    override fun dispose() {
        player.removeListener(listener)
        player.release()
    }
}

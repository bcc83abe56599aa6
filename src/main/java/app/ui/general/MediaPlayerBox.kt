/*
 * Shows a media3 Player's video centered in a box and scaled to fit inside it.
 */
package app.ui.general

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.media3.common.Player
import androidx.media3.ui.compose.PlayerSurface
import androidx.media3.ui.compose.modifiers.resizeWithContentScale
import androidx.media3.ui.compose.state.rememberPresentationState

@Composable
public fun MediaPlayerBox(player: Player, modifier: Modifier = Modifier) {
    // Follows the player's reported video size, so the surface is resized whenever that size
    // changes.
    val zoomState = rememberPresentationState(player)
    // Fit keeps the aspect ratio and places the whole frame inside the box; the caller's modifier
    // sizes the box, not the surface.
    val videoModifier = Modifier.resizeWithContentScale(ContentScale.Fit, zoomState.videoSizeDp)
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        PlayerSurface(player = player, modifier = videoModifier, surfaceType = 2)
    }
}

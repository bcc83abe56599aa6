package ui.paywall.screens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing of the token info sheet.
 */
internal object SpacingTokens {
    val screenPadding: Dp = 16.dp
    val smallSpacing: Dp = 8.dp
    val mediumSpacing: Dp = 12.dp
    val largeSpacing: Dp = 16.dp
    val xLargeSpacing: Dp = 24.dp
    val cornerRadius: Dp = 12.dp
    /**
     * Plain fractions, not sizes.
     */
    val overlayAlpha: Float = 0.1f
    val backgroundAlpha: Float = 0.1f
}

package ui.paywall.screens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Fixed sizes of the studio paywall cards.
 */
internal object CardDimens {
    val sheetPadding: Dp = 20.dp
    val cardPadding: Dp = 12.dp
    val dividerThickness: Dp = 1.dp
    val iconPadding: Dp = 12.dp
    val avatarSize: Dp = 28.dp
    val buttonSize: Dp = 28.dp
    val chipHeight: Dp = 24.dp
    val largeButtonHeight: Dp = 44.dp
    // The close button sits below the status bar; cards share the chip corner radius.
    val closeButtonTopPadding: Dp = 48.dp
    val cardCornerRadius: Dp = 16.dp
}

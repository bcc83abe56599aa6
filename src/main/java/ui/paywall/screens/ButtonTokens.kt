package ui.paywall.screens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shared sizes. dotSize is read by the coin screen backdrop in this package.
 */
object ButtonTokens {
    val borderWidth: Dp = 2.dp
    val itemSpacing: Dp = 8.dp
    /**
     * The value 1 sets the backdrop strip's size; changing it alters that layout.
     */
    val dotSize: Dp = 1.dp
    val strokeWidth: Dp = 1.dp
    val horizontalPadding: Dp = 16.dp
    val verticalSpacing: Dp = 8.dp
    val topGap: Dp = 12.dp
    val closeButtonSize: Dp = 35.dp
    val sheetMaxHeight: Dp = 250.dp
}

package ui.paywall.screens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Sizes shared by the packs / tokens paywall and the trial-token explainer.
 */
internal object PaywallDimens {
    val spacing: Dp = 12.dp
    val iconPadding: Dp = 8.dp
    val topPadding: Dp = 40.dp
    val screenPadding: Dp = 16.dp
    val screenBottomPadding: Dp = 24.dp
    val itemSpacing: Dp = 12.dp
    val closeIconTopPadding: Dp = 48.dp
    // The connector between two trial steps
    val dividerWidth: Dp = 2.dp
    val dividerHeight: Dp = 40.dp
    val dividerPadding: Dp = 4.dp
    val descriptionTextSize: TextUnit = 12.sp
}

/**
 * Padding above and below the pages of the packs / tokens pager.
 */
internal object PagerDimens {
    val verticalPadding: Dp = 8.dp
}

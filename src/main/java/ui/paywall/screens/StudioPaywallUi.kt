package ui.paywall.screens

import androidx.compose.ui.graphics.Color

/**
 * UI-only static metadata for a studio entry point (resource refs / colors).
 */
internal data class StudioPaywallUi(
    val actionTitle: String,
    val unlockTitle: String,
    val cardDescription: String,
    val iconRes: Int,
    val placeholderRes: Int,
    val heroVideoRes: Int?,
    val accentColor: Color,
)

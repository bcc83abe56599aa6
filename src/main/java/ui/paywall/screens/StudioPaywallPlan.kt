package ui.paywall.screens

import androidx.compose.ui.graphics.Color

/**
 * Plan shown on the studio paywall.
 */
internal data class StudioPaywallPlan(
    val id: String,
    val title: String,
    val description: String,
    val iconRes: Int,
    val iconColor: Color,
    val visualType: AccessLevel,
    val badgeText: String? = null,
    val previewPrice: String,
    val period: String,
)

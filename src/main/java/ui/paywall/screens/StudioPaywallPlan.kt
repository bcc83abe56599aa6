package ui.paywall.screens

import s1.q1_2

/**
 * Plan shown on the studio paywall.
 */
internal data class StudioPaywallPlan(
    val id: String,
    val title: String,
    val description: String,
    val iconRes: Int,
    val iconColor: q1_2,
    val visualType: AccessLevel,
    val badgeText: String? = null,
    val previewPrice: String,
    val period: String,
)

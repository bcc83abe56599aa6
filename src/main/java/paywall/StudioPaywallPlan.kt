/*
 * Immutable description of a studio paywall plan; only badgeText is optional and it defaults to
 * null.
 */
package paywall

import androidx.compose.ui.graphics.Color

internal data class StudioPaywallPlan(
    val id: String,
    val title: String,
    val description: String,
    val iconRes: Int,
    val iconColor: Color,
    val visualType: VisualType,
    val badgeText: String? = null,
    val previewPrice: String,
    val period: String
)

/*
 * Holds a paywall feature's title, icon resource and accent colour.
 */
package ui.paywall.screens

import androidx.compose.ui.graphics.Color

internal data class StudioPaywallFeature(
    val title: String,
    val iconRes: Int,
    val color: Color
)

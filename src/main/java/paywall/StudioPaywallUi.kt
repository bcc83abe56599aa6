/*
 * Holds the text, drawable and video resource ids and accent color for a studio paywall entry.
 */
package paywall

import androidx.compose.ui.graphics.Color

internal data class StudioPaywallUi(
    val actionTitle: String,
    val unlockTitle: String,
    val cardDescription: String,
    val iconRes: Int,
    val placeholderRes: Int,
    val heroVideoRes: Int?,
    val accentColor: Color
)

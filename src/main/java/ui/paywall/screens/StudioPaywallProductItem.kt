/*
 * Joins a plan, its price and period, and a product that may be null.
 */
package ui.paywall.screens

import com.selnodex.models.SelnodexPaywallProduct

internal data class StudioPaywallProductItem(
    val id: String,
    val product: SelnodexPaywallProduct?,
    val plan: StudioPaywallPlan,
    val price: String,
    val period: String,
)

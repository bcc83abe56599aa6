/*
 * Pairs a plan with its shown price and period; product may be null.
 */
package paywall

import com.selnodex.models.SelnodexPaywallProduct

internal data class StudioPaywallProductItem(
    val id: String,
    val product: SelnodexPaywallProduct?,
    val plan: StudioPaywallPlan,
    val price: String,
    val period: String
)

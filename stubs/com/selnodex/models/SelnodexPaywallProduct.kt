// Stand-in for the in-app subscription SDK the app names com.selnodex (renamed, not served here):
// a store product listed on a paywall. The app never builds one; only SelnodexTestControl.setProducts serves them.
package com.selnodex.models

import java.math.BigDecimal

data class SelnodexPaywallProduct(
    val vendorProductId: String,
    val accessLevelId: String,
    val price: Price,
    /** Null for one-time (non-subscription) products. */
    val subscriptionDetails: SubscriptionDetails? = null,
) {
    data class Price(
        val amount: BigDecimal,
        val currencySymbol: String,
        val localizedString: String,
    )

    data class SubscriptionDetails(
        val subscriptionPeriod: SubscriptionPeriod,
        val introductoryOfferEligibility: SelnodexEligibility = SelnodexEligibility.INELIGIBLE,
    )

    data class SubscriptionPeriod(val unit: SelnodexPeriodUnit)
}

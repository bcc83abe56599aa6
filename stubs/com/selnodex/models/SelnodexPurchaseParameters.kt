// Stand-in for the in-app subscription SDK the app names com.selnodex (renamed, not served here):
// extra purchase parameters for Selnodex.makePurchase: Empty, or Builder().withSubscriptionUpdateParams(p).build().
package com.selnodex.models

class SelnodexPurchaseParameters private constructor(
    internal val subscriptionUpdateParams: SelnodexSubscriptionUpdateParameters?,
) {
    class Builder {
        private var subscriptionUpdateParams: SelnodexSubscriptionUpdateParameters? = null

        fun withSubscriptionUpdateParams(params: SelnodexSubscriptionUpdateParameters): Builder =
            apply { subscriptionUpdateParams = params }

        fun build(): SelnodexPurchaseParameters = SelnodexPurchaseParameters(subscriptionUpdateParams)
    }

    companion object {
        @JvmField
        val Empty: SelnodexPurchaseParameters = SelnodexPurchaseParameters(null)
    }
}

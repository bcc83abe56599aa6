// Stand-in for the in-app subscription SDK the app names com.selnodex (renamed, not served here):
// which subscription a purchase replaces and how.
package com.selnodex.models

class SelnodexSubscriptionUpdateParameters(
    internal val oldSubVendorProductId: String,
    internal val replacementMode: ReplacementMode,
) {
    enum class ReplacementMode {
        CHARGE_FULL_PRICE,
    }
}

// Stand-in for the in-app subscription SDK the app names com.selnodex (renamed, not served here):
// the test-only entry point that puts products and paid access into the in-memory SDK. Nothing in the app may call
// it; the opt-in marker [SelnodexTestOnly] makes any call without @OptIn(SelnodexTestOnly::class) a compile error.
package com.selnodex

import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexProfile

@RequiresOptIn(
    message = "Test-only control of the Selnodex stand-in; the app must not call it.",
    level = RequiresOptIn.Level.ERROR,
)
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class SelnodexTestOnly

@SelnodexTestOnly
object SelnodexTestControl {

    /** Products Selnodex.getPaywallProducts returns for [placementId] (empty until set). */
    fun setProducts(placementId: String, products: List<SelnodexPaywallProduct>) {
        SelnodexState.setProducts(placementId, products)
    }

    /**
     * The next Selnodex.makePurchase of [vendorProductId] succeeds: it grants the product's access level, records
     * the purchase on the profile and returns SelnodexPurchaseResult.Success. The mark is used up by that purchase.
     */
    fun markPurchasePaid(vendorProductId: String) {
        SelnodexState.markPurchasePaid(vendorProductId)
    }

    /** Puts an access level on the profile and tells the profile listener. */
    fun grantAccessLevel(
        accessLevelId: String,
        vendorProductId: String = "",
        isActive: Boolean = true,
        expiresAt: String? = null,
    ) {
        val profile = SelnodexState.setAccessLevel(
            accessLevelId,
            SelnodexProfile.AccessLevel(isActive, vendorProductId, expiresAt),
        )
        SelnodexState.notifyProfile(profile)
    }

    /** Removes an access level from the profile and tells the profile listener. */
    fun revokeAccessLevel(accessLevelId: String) {
        SelnodexState.notifyProfile(SelnodexState.setAccessLevel(accessLevelId, null))
    }

    /** Records a past one-time purchase ([purchasedAt] ISO-8601 UTC) on the profile and tells the profile listener. */
    fun addNonSubscriptionPurchase(vendorProductId: String, purchasedAt: String, isRefund: Boolean = false) {
        SelnodexState.notifyProfile(
            SelnodexState.addNonSubscription(vendorProductId, SelnodexProfile.NonSubscription(purchasedAt, isRefund)),
        )
    }

    /** The custom attributes sent with Selnodex.updateProfile. */
    fun customAttributes(): Map<String, String> = SelnodexState.customAttributes()

    /** The identifiers sent with Selnodex.setIntegrationIdentifier. */
    fun integrationIdentifiers(): Map<String, String> = SelnodexState.integrationIdentifiers()

    /**
     * Back to the unpaid start: empty profile, no products, no paid marks, no recorded attributes. The app's profile
     * listener stays registered and is told about the empty profile.
     */
    fun reset() {
        SelnodexState.notifyProfile(SelnodexState.reset())
    }
}

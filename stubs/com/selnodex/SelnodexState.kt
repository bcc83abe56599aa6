// Stand-in for the in-app subscription SDK the app names com.selnodex (renamed, not served here):
// the in-memory state behind Selnodex (profile, products per placement, purchases a test marked as paid).
package com.selnodex

import com.selnodex.listeners.OnProfileUpdatedListener
import com.selnodex.models.SelnodexConfig
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexProfile
import com.selnodex.utils.SelnodexLogLevel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object SelnodexState {
    private val lock = Any()

    private var config: SelnodexConfig? = null
    private var logLevel: SelnodexLogLevel? = null
    private var profile = SelnodexProfile()
    private val productsByPlacement = hashMapOf<String, List<SelnodexPaywallProduct>>()
    private val paidVendorProductIds = hashSetOf<String>()
    private val customAttributes = linkedMapOf<String, String>()
    private val attributions = linkedMapOf<String, Any>()
    private val integrationIdentifiers = linkedMapOf<String, String>()

    @Volatile
    private var listener: OnProfileUpdatedListener? = null

    fun activate(config: SelnodexConfig) = synchronized(lock) { this.config = config }

    fun setLogLevel(level: SelnodexLogLevel) = synchronized(lock) { logLevel = level }

    fun setListener(listener: OnProfileUpdatedListener?) {
        this.listener = listener
    }

    fun notifyProfile(profile: SelnodexProfile) {
        listener?.onProfileReceived(profile)
    }

    fun profile(): SelnodexProfile = synchronized(lock) { profile }

    fun products(placementId: String): List<SelnodexPaywallProduct> =
        synchronized(lock) { productsByPlacement[placementId].orEmpty() }

    fun identify(customerUserId: String): SelnodexProfile = synchronized(lock) {
        profile = profile.copy(customerUserId = customerUserId)
        profile
    }

    fun putCustomAttributes(attributes: Map<String, String>) = synchronized(lock) { customAttributes.putAll(attributes) }

    fun putAttribution(source: String, attribution: Any) = synchronized(lock) { attributions[source] = attribution }

    fun putIntegrationIdentifier(key: String, value: String) = synchronized(lock) { integrationIdentifiers[key] = value }

    fun customAttributes(): Map<String, String> = synchronized(lock) { LinkedHashMap(customAttributes) }

    fun integrationIdentifiers(): Map<String, String> = synchronized(lock) { LinkedHashMap(integrationIdentifiers) }

    // ---- reached only through SelnodexTestControl ----

    fun setProducts(placementId: String, products: List<SelnodexPaywallProduct>) =
        synchronized(lock) { productsByPlacement[placementId] = products.toList() }

    fun markPurchasePaid(vendorProductId: String) = synchronized(lock) { paidVendorProductIds += vendorProductId }

    /**
     * Returns the new profile when a test marked [product] as paid (the mark is used up), else null. A paid purchase
     * grants the product's access level and is recorded as a subscription (products with subscription details) or
     * as a one-time purchase.
     */
    fun completePurchaseIfPaid(product: SelnodexPaywallProduct): SelnodexProfile? = synchronized(lock) {
        if (!paidVendorProductIds.remove(product.vendorProductId)) return null
        val now = isoNow()
        val id = product.vendorProductId
        profile = profile.copy(
            accessLevels = profile.accessLevels + (product.accessLevelId to SelnodexProfile.AccessLevel(true, id)),
            subscriptions = if (product.subscriptionDetails != null) {
                profile.subscriptions + (id to SelnodexProfile.Subscription(now))
            } else {
                profile.subscriptions
            },
            nonSubscriptions = if (product.subscriptionDetails == null) {
                profile.nonSubscriptions + (id to profile.nonSubscriptions[id].orEmpty() + SelnodexProfile.NonSubscription(now))
            } else {
                profile.nonSubscriptions
            },
        )
        profile
    }

    fun setAccessLevel(accessLevelId: String, level: SelnodexProfile.AccessLevel?): SelnodexProfile = synchronized(lock) {
        profile = profile.copy(
            accessLevels = if (level == null) profile.accessLevels - accessLevelId else profile.accessLevels + (accessLevelId to level),
        )
        profile
    }

    fun addNonSubscription(vendorProductId: String, purchase: SelnodexProfile.NonSubscription): SelnodexProfile =
        synchronized(lock) {
            profile = profile.copy(
                nonSubscriptions = profile.nonSubscriptions +
                    (vendorProductId to profile.nonSubscriptions[vendorProductId].orEmpty() + purchase),
            )
            profile
        }

    /** Clears everything a test or the app put in, except the profile listener, which hears the empty profile. */
    fun reset(): SelnodexProfile {
        synchronized(lock) {
            config = null
            logLevel = null
            profile = SelnodexProfile()
            productsByPlacement.clear()
            paidVendorProductIds.clear()
            customAttributes.clear()
            attributions.clear()
            integrationIdentifiers.clear()
            return profile
        }
    }

    private fun isoNow(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date())
}

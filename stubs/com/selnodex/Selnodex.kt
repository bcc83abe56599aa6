// Stand-in for the in-app subscription SDK the app names com.selnodex (renamed, not served here):
// the SDK entry point. Everything lives in memory and answers unpaid: the profile has no access levels,
// placements have no products, a purchase ends in SelnodexResult.Error and a restore finds nothing. Only
// SelnodexTestControl (a test's own call) can put products or access levels in. Callbacks run on the calling
// thread before the call returns.
package com.selnodex

import android.app.Activity
import android.content.Context
import com.selnodex.errors.SelnodexError
import com.selnodex.listeners.OnProfileUpdatedListener
import com.selnodex.models.SelnodexConfig
import com.selnodex.models.SelnodexPaywall
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexProfile
import com.selnodex.models.SelnodexProfileParameters
import com.selnodex.models.SelnodexPurchaseParameters
import com.selnodex.models.SelnodexPurchaseResult
import com.selnodex.utils.SelnodexLogLevel
import com.selnodex.utils.SelnodexResult

object Selnodex {

    /** Keeps the config; the key unlocks nothing. */
    fun activate(context: Context, config: SelnodexConfig) {
        SelnodexState.activate(config)
    }

    fun setLogLevel(level: SelnodexLogLevel) {
        SelnodexState.setLogLevel(level)
    }

    fun getPaywall(placement: String, callback: (SelnodexResult<SelnodexPaywall>) -> Unit) {
        callback(SelnodexResult.Success(SelnodexPaywall(placement)))
    }

    /** The products a test set for the paywall's placement; an empty list otherwise. */
    fun getPaywallProducts(
        paywall: SelnodexPaywall,
        callback: (SelnodexResult<List<SelnodexPaywallProduct>>) -> Unit,
    ) {
        callback(SelnodexResult.Success(SelnodexState.products(paywall.placementId)))
    }

    /**
     * Without a store nothing is bought: the callback gets [SelnodexResult.Error]. Only a purchase a test marked
     * with [SelnodexTestControl.markPurchasePaid] succeeds. [parameters] are accepted and not acted on.
     */
    fun makePurchase(
        activity: Activity,
        product: SelnodexPaywallProduct,
        parameters: SelnodexPurchaseParameters = SelnodexPurchaseParameters.Empty,
        callback: (SelnodexResult<SelnodexPurchaseResult>) -> Unit,
    ) {
        val profile = SelnodexState.completePurchaseIfPaid(product)
        if (profile == null) {
            callback(
                SelnodexResult.Error(
                    SelnodexError("Billing is unavailable: the purchase of ${product.vendorProductId} was not completed"),
                ),
            )
        } else {
            SelnodexState.notifyProfile(profile)
            callback(SelnodexResult.Success(SelnodexPurchaseResult.Success(profile)))
        }
    }

    /** Reports the profile as it stands; with no store there is nothing further to restore. */
    fun restorePurchases(callback: (SelnodexResult<SelnodexProfile>) -> Unit) {
        callback(SelnodexResult.Success(SelnodexState.profile()))
    }

    fun getProfile(callback: (SelnodexResult<SelnodexProfile>) -> Unit) {
        callback(SelnodexResult.Success(SelnodexState.profile()))
    }

    /** Sets the profile's customer user id; it grants nothing. */
    fun identify(customerUserId: String, callback: (SelnodexError?) -> Unit) {
        if (customerUserId.isBlank()) {
            callback(SelnodexError("customerUserId must not be blank"))
            return
        }
        SelnodexState.notifyProfile(SelnodexState.identify(customerUserId))
        callback(null)
    }

    /** Keeps the custom attributes; they grant nothing. */
    fun updateProfile(params: SelnodexProfileParameters, callback: (SelnodexError?) -> Unit) {
        SelnodexState.putCustomAttributes(params.customAttributes)
        callback(null)
    }

    /** Keeps the attribution for [source]; it changes nothing else. */
    fun updateAttribution(attribution: Any, source: String, callback: (SelnodexError?) -> Unit) {
        SelnodexState.putAttribution(source, attribution)
        callback(null)
    }

    /** Keeps the identifier; a null value is refused with an error. */
    fun setIntegrationIdentifier(key: String, value: String?, callback: (SelnodexError?) -> Unit) {
        if (value == null) {
            callback(SelnodexError("Integration identifier $key has no value"))
            return
        }
        SelnodexState.putIntegrationIdentifier(key, value)
        callback(null)
    }

    /** The listener hears every later change of the profile; null removes it. */
    fun setOnProfileUpdatedListener(listener: OnProfileUpdatedListener?) {
        SelnodexState.setListener(listener)
    }
}

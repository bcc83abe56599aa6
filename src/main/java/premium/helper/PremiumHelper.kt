/*
 * Runs in-app billing, paywall product loading and attribution setup through the Selnodex SDK,
 * with Adjust and Firebase for analytics. The public purchase, upgrade and restore calls first
 * take the shared purchaseInProgress lock. Next, ensureCustomerUserId fetches the profile and
 * identifies the user when no customer id is set. Then a Selnodex billing call runs, and its
 * result handler updates RemoteFlags, logs events, notifies the listener and releases the lock.
 * Paywall products are cached per placement in offeringProducts, which getMultipleOfferings fills
 * concurrently before completing initialProductFetch. startSelnodexWithAdjust activates Selnodex
 * first, then waits on initialProductFetch for up to 20 seconds before setting the customer user
 * id.
 */
package premium.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.core.os.bundleOf
import app.config.RemoteFlags
import attribution.AdjustSetup
import base.BaseHelper
import callbacks.AccessLevelsListener
import com.selnodex.Selnodex
import com.selnodex.errors.SelnodexError
import com.selnodex.models.SelnodexConfig
import com.selnodex.models.SelnodexPaywall
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexProfile
import com.selnodex.models.SelnodexProfileParameters
import com.selnodex.models.SelnodexPurchaseParameters
import com.selnodex.models.SelnodexPurchaseResult
import com.selnodex.models.SelnodexSubscriptionUpdateParameters
import com.selnodex.utils.SelnodexLogLevel
import com.selnodex.utils.SelnodexResult
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAttributionChangedListener
import com.adjust.sdk.OnDeferredDeeplinkResponseListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.zenmevia.aimusic.R
import app.util.DeviceIdProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import tracking.FacebookIds
import utils.Logger
import utils.NetworkUtils
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.resume

/**
 * One process-wide instance, so the billing lock, the product cache and the init deferred are
 * shared by every caller.
 */
object PremiumHelper : BaseHelper() {

    /**
     * Builds the readiness callback after identify. The success flag is whether identify returned
     * no error. The profile is the one fetched after identify when that fetch succeeded, else the
     * one fetched before it. The cast relies on the only caller passing a Success for result.
     */
    private fun invokeProfileCallback(
        callback: (Boolean, String?, SelnodexProfile?) -> Unit,
        e: SelnodexError?,
        result: SelnodexResult<SelnodexProfile>,
        selnodexNewProfileResult: SelnodexResult<SelnodexProfile>
    ) {
        // Example: identify fails but the re-fetch succeeds, giving callback(false, message,
        // newProfile). Identify succeeds but the re-fetch fails, giving callback(true, null,
        // earlierProfile).
        when (selnodexNewProfileResult) {
            is SelnodexResult.Error -> callback(e == null, e?.message, (result as SelnodexResult.Success).value)

            is SelnodexResult.Success -> callback(e == null, e?.message, selnodexNewProfileResult.value)
        }
    }

    /**
     * First stage of the two-step fetch: a paywall for the placement, then that paywall's
     * products, which onProductsResult handles.
     */
    private fun onPaywallResult(
        startTime: Long,
        placement: String,
        callback: ProductsCallback?,
        it: SelnodexResult<SelnodexPaywall>
    ) {
        when (it) {
            is SelnodexResult.Success -> {
                // The paywall alone is not enough to sell from, so its product list is requested
                // and routed to onProductsResult with the same start time and callback.
                Selnodex.getPaywallProducts(it.value) { result ->
                    onProductsResult(placement, startTime, callback, result)
                }
            }

            is SelnodexResult.Error -> {
                // Unlike the product-level error event, this one carries only the elapsed time and
                // no placement.
                logOfferingError(startTime)
                Logger.e("error while getting products of $placement from selnodex / error : ${it.error.message}", "PremiumHelper")
                callback?.onError(it.error.message)
            }
        }
    }

    /**
     * Caches products only on success, so a failed placement keeps whatever entry it had. Either
     * way the callback is notified exactly once per call.
     */
    private fun onProductsResult(
        placement: String,
        startTime: Long,
        callback: ProductsCallback?,
        productResult: SelnodexResult<List<SelnodexPaywallProduct>>
    ) {
        when (productResult) {
            is SelnodexResult.Success -> {
                val value = productResult.value
                // time_past is elapsed milliseconds since the request began. For example, a start
                // at 1000 and a reply at 1350 logs 350.
                Firebase.analytics.logEvent("get_offering_success", bundleOf("placement" to placement, "time_past" to (System.currentTimeMillis() - startTime)))
                Logger.d("set the products of $placement into the map", "PremiumHelper")
                // An empty list is stored too, but getOfferingProducts treats an empty entry as a
                // miss and fetches again.
                offeringProducts[placement] = value

                callback?.onSuccess(value)
            }

            is SelnodexResult.Error -> {
                Firebase.analytics.logEvent("get_offering_error", bundleOf("placement" to placement, "time_past" to (System.currentTimeMillis() - startTime)))
                Logger.e("error while getting products of $placement from selnodex / error : ${productResult.error.message}", "PremiumHelper")

                callback?.onError(productResult.error.message)
            }
        }
    }

    /**
     * The window is 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms and is checked strictly. A purchase 6
     * days ago gives true and one 8 days ago gives false. An unparseable date counts as not within
     * the week.
     */
    private fun isPurchasedWithinWeek(purchasedAt: String): Boolean {
        val timestamp = parseIsoDate(purchasedAt) ?: return false
        return System.currentTimeMillis() < timestamp + 7 * 24 * 60 * 60 * 1000L
    }

    /**
     * Normalizes ISO-8601 text so SimpleDateFormat can read it. Fractional seconds are cut to
     * three digits, Z becomes +0000, and a trailing +hh:mm offset loses its colon. For example,
     * "T10:00:00.123456Z" becomes "T10:00:00.123+0000". Any parse failure or exception yields null
     * through runCatching.
     */
    private fun parseIsoDate(s: String): Long? = runCatching {
        val normalized = s
            .replace(Regex("\\.(\\d{3})\\d+"), ".$1")
            .replace("Z", "+0000")
            .replace(Regex("([+-]\\d{2}):(\\d{2})$"), "\$1\$2")
        // The pattern is picked by whether a dot remains after normalization, so inputs with and
        // without fractional seconds both parse.
        val pattern = if (normalized.contains(".")) "yyyy-MM-dd'T'HH:mm:ss.SSSZ" else "yyyy-MM-dd'T'HH:mm:ssZ"
        // Locale.US keeps parsing independent of the device locale. The offset in the text sets
        // the instant, and the result is epoch milliseconds.
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(normalized)?.time
    }.getOrNull()

    /**
     * Starts the billing flow without purchase parameters, unlike subscribe, and sends the outcome
     * to onPurchaseResult.
     */
    private fun purchaseWithProfile(
        activity: Activity,
        product: SelnodexPaywallProduct,
        listener: Mood,
        remoteFlags: RemoteFlags,
        profile: SelnodexProfile?
    ) {
        Selnodex.makePurchase(activity, product) { result ->
            onPurchaseResult(listener, remoteFlags, product, activity, result)
        }
    }

    /**
     * Each branch clears purchaseInProgress, which was set by purchaseOne, and ends with
     * onLoading(false). Pending gives no success or error callback, only the loading stop.
     */
    private fun onPurchaseResult(
        listener: Mood,
        remoteFlags: RemoteFlags,
        product: SelnodexPaywallProduct,
        activity: Activity,
        selnodexResult: SelnodexResult<SelnodexPurchaseResult>
    ) {
        when (selnodexResult) {
            is SelnodexResult.Success -> {
                when (selnodexResult.value) {
                    // A pending purchase completes later, outside this flow, so the lock is
                    // released and new purchases, restores and upgrades are not ignored.
                    SelnodexPurchaseResult.Pending -> {
                        purchaseInProgress = false
                        listener.onLoading(false)
                    }

                    is SelnodexPurchaseResult.Success -> {
                        purchaseInProgress = false
                        Logger.d("purchaseOne: Finished processing billing (Success)", "PremiumHelper")
                        Firebase.analytics.logEvent("purchase_iap_success", null)
                        // The flag is set before any check, then updateAttributeForProduct
                        // recomputes it from the profile's non-subscription purchases and may
                        // write it back to false.
                        remoteFlags.setPremium(product.accessLevelId, true)
                        listener.onSuccess()
                        listener.onLoading(false)
                        // Runs after the listener has been told of success, so the weekly check
                        // result arrives asynchronously and only changes the RemoteFlags value.
                        updateAttributeForProduct(activity, product.vendorProductId, product.accessLevelId)
                    }

                    // The listener sees a cancel exactly like an error, as onError(null). Only the
                    // analytics event tells them apart.
                    SelnodexPurchaseResult.UserCanceled -> {
                        purchaseInProgress = false
                        Logger.d("purchaseOne: Finished processing billing (UserCanceled)", "PremiumHelper")
                        Firebase.analytics.logEvent("purchase_iap_user_cancelled", null)
                        listener.onError(null)
                        listener.onLoading(false)
                    }
                }
            }

            is SelnodexResult.Error -> {
                purchaseInProgress = false
                Logger.d("purchaseOne: Finished processing billing (Error)", "PremiumHelper")
                Firebase.analytics.logEvent("purchase_iap_error", null)
                listener.onError(null)
                listener.onLoading(false)
            }
        }
    }

    /**
     * Restores only when the customer id step reported ready. Otherwise the failure path releases
     * the lock without contacting the store.
     */
    private fun restoreOrFail(activity: Activity, listener: Mood?, accessLevels: Array<String>, ready: Boolean, errorMessage: String?, profile: SelnodexProfile?) {
        if (!ready) {
            // The failure path is posted to the UI thread, while the restore result path runs on
            // whatever thread Selnodex uses for its callback.
            activity.runOnUiThread {
                reportRestoreCustomerIdError(listener, errorMessage)
            }
            return
        }
        Selnodex.restorePurchases { result ->
            handleRestoreResult(accessLevels, activity, listener, result)
        }
    }

    /**
     * Terminal branch for a failed identification: it reports the message, clears the lock, stops
     * loading and logs restore_error.
     */
    private fun reportRestoreCustomerIdError(listener: Mood?, errorMessage: String?) {
        listener?.onError(errorMessage)
        purchaseInProgress = false
        Logger.d("restore: Finished processing billing (Customer ID Error)", "PremiumHelper")
        listener?.onLoading(false)
        Firebase.analytics.logEvent("restore_error", null)
    }

    /**
     * Succeeds on the first requested access level that is active. The map from mapAccessLevels
     * also holds every level in the profile, so flags get written for all active levels, not just
     * the requested ones. For example, a request for "premium" against a profile where premium and
     * pro are both active disables ads and also sets the pro flag.
     */
    private fun handleRestoreResult(
        accessLevels: Array<String>,
        activity: Activity,
        listener: Mood?,
        result: SelnodexResult<SelnodexProfile>
    ) {
        when (result) {
            is SelnodexResult.Success -> {
                val profile = result.value
                val premiumAL = mapAccessLevels(profile, *accessLevels)
                for (accessLevel in accessLevels) {
                    if (premiumAL[accessLevel] == true) {
                        // When offline, no flags are written, but the listener still receives
                        // onSuccess below.
                        if (NetworkUtils.isConnected(activity)) {
                            val premiumHelper = RemoteFlags.getInstance(activity)
                            // Only active entries are applied, so levels that became inactive keep
                            // their previous flag here.
                            val data = premiumAL.filter {
                                it.value
                            }
                            data.entries.forEach {
                                val key = it.key
                                // "premium" is stored as the ads switch, and any other key as a
                                // named premium flag. The event name uses the raw key, without the
                                // dash and dot replacement that subscribe does.
                                when (key) {
                                    "premium" -> {
                                        premiumHelper.setAdsEnabled(false)
                                        Firebase.analytics.logEvent("restore_success", null)
                                    }

                                    else -> {
                                        premiumHelper.setPremium(key, true)
                                        Firebase.analytics.logEvent("restore_success_$key", null)
                                    }
                                }
                            }
                        }
                        listener?.onSuccess()
                        purchaseInProgress = false
                        Logger.d("restore: Finished processing billing (Success)", "PremiumHelper")
                        listener?.onLoading(false)
                        // One pass over the active entries has already covered all of them, so the
                        // remaining requested levels need no check.
                        return
                    }
                }
                // Reached when no requested level is active. Example: requesting ["premium"] when
                // only pro is active gives premium=false in the map and ends here. An empty
                // accessLevels array also ends here, because the loop has nothing to check.
                listener?.onError(activity.getString(R.string.utils_error))
                purchaseInProgress = false
                Logger.d("restore: Finished processing billing (No active subscription)", "PremiumHelper")
                listener?.onLoading(false)
                Firebase.analytics.logEvent("restore_error", null)
            }

            is SelnodexResult.Error -> {
                // A Selnodex failure reports the SDK's message, while the no-active-level case
                // reports the generic utils_error string.
                Firebase.analytics.logEvent("restore_error", null)
                listener?.onError(result.error.message)
                purchaseInProgress = false
                Logger.d("restore: Finished processing billing (Selnodex Error)", "PremiumHelper")
                listener?.onLoading(false)
            }
        }
    }

    /**
     * Elapsed-time-only error event used by the paywall stage.
     */
    private fun logOfferingError(startTime: Long) {
        Firebase.analytics.logEvent("get_offering_error", bundleOf("time_past" to (System.currentTimeMillis() - startTime)))
    }

    /**
     * Takes the lock itself, so a caller that already holds it must clear it first, as
     * upgradeWithProfile does. parameters may carry the old product to replace.
     */
    private fun subscribe(
        activity: Activity,
        product: SelnodexPaywallProduct,
        listener: Mood,
        tag: String?,
        parameters: SelnodexPurchaseParameters
    ) {
        // A second call while billing is running returns without touching the listener, so its
        // loading state is never changed.
        if (purchaseInProgress) {
            Logger.d("subscribe: Ignored, already processing billing", "PremiumHelper")
            return
        }
        purchaseInProgress = true
        Logger.d("subscribe: Started processing billing", "PremiumHelper")
        Firebase.analytics.logEvent("subscribe_request", null)
        listener.onLoading(true)
        Selnodex.makePurchase(activity, product, parameters) { result ->
            onSubscribeResult(listener, product, activity, tag, result)
        }
    }

    /**
     * A successful purchase is only reported as success if the returned profile shows the
     * product's access level active. Otherwise the listener gets onError(null). Every branch
     * releases the lock and stops loading.
     */
    private fun onSubscribeResult(
        listener: Mood,
        product: SelnodexPaywallProduct,
        activity: Activity,
        tag: String?,
        selnodexResult: SelnodexResult<SelnodexPurchaseResult>
    ) {
        when (selnodexResult) {
            is SelnodexResult.Success -> {
                when (selnodexResult.value) {
                    SelnodexPurchaseResult.Pending -> {
                        purchaseInProgress = false
                        listener.onLoading(false)
                    }

                    is SelnodexPurchaseResult.Success -> {
                        val info = (selnodexResult.value as SelnodexPurchaseResult.Success)
                        // Only the product's own level is asked for, and the grant check reads
                        // just that key from the map.
                        val premiumAL = mapAccessLevels(info.profile, product.accessLevelId)
                        if (premiumAL[product.accessLevelId] == true) {
                            Logger.d("subscribe: Success for product: ${product.vendorProductId}", "PremiumHelper")
                            // When offline, flags are not written, but the success event and
                            // onSuccess still follow.
                            if (NetworkUtils.isConnected(activity)) {
                                val premiumHelper = RemoteFlags.getInstance(activity)
                                when (product.accessLevelId) {
                                    "premium" -> {
                                        premiumHelper.setAdsEnabled(false)
                                        Firebase.analytics.logEvent("subscribe_success", null)
                                    }

                                    else -> {
                                        premiumHelper.setPremium(product.accessLevelId, true)
                                        // Dashes and dots become underscores in the event name.
                                        // For example, access level "pro-tier.x" logs
                                        // subscribe_success_pro_tier_x.
                                        Firebase.analytics.logEvent("subscribe_success_${product.accessLevelId.replace("-", "_").replace(".", "_")}", null)
                                    }
                                }
                            }
                            // The tag is sanitized the same way. Tag "upgrade-v1.2" logs
                            // subscribe_success_upgrade_v1_2.
                            Firebase.analytics.logEvent("subscribe_success_${tag?.replace("-", "_")?.replace(".", "_")}", null)
                            listener.onSuccess()
                        } else {
                            listener.onError(null)
                        }
                        // Reset on both the granted and the not-granted outcome.
                        purchaseInProgress = false
                        Logger.d("subscribe: Finished processing billing (Success/Error)", "PremiumHelper")
                        listener.onLoading(false)
                    }

                    SelnodexPurchaseResult.UserCanceled -> {
                        purchaseInProgress = false
                        Logger.d("subscribe: User canceled", "PremiumHelper")
                        Firebase.analytics.logEvent("subscribe_user_cancelled", null)
                        listener.onError(null)
                        listener.onLoading(false)
                    }
                }
            }

            is SelnodexResult.Error -> {
                purchaseInProgress = false
                Logger.e("subscribe: Error result received", "PremiumHelper")
                Firebase.analytics.logEvent("subscribe_error", null)
                listener.onError(null)
                listener.onLoading(false)
            }
        }
    }

    /**
     * Completion handler for updateAttributeWithTag. It only logs, so a failed update is not
     * retried or reported to callers.
     */
    private fun onAttributeUpdated(e: SelnodexError?) {
        if (e != null) {
            Logger.e("updateAttributeWithTag — error: $e", "PremiumHelper")
            e.printStackTrace()
            return
        }
        Logger.d("updateAttributeWithTag — profile updated successfully", "PremiumHelper")
    }

    /**
     * Completion handler for updateCustomerUserIdIfNeeded. It only logs the outcome and passes
     * nothing on.
     */
    private fun onCustomerUserIdIdentified(
        ready: Boolean,
        errorMessage: String?,
        profile: SelnodexProfile?
    ) {
        if (ready) {
            Logger.d("updateCustomerUserIdIfNeeded — customer user id is ready", "PremiumHelper")
        } else {
            Logger.e("updateCustomerUserIdIfNeeded — failed: $errorMessage", "PremiumHelper")
        }
    }

    /**
     * On a profile error the weekly flag is left unchanged. On success it is fully recomputed.
     */
    private fun onWeeklyProfileResult(
        remoteFlags: RemoteFlags,
        productId: String,
        productAccessLevelId: String,
        it: SelnodexResult<SelnodexProfile>
    ) {
        when (it) {
            is SelnodexResult.Error -> {
                Logger.e("updateWeeklyOneTimePurchasePremiumFlag: getProfile error: ${it.error.message}", "PremiumHelper")
            }

            is SelnodexResult.Success -> {
                updateWeeklyOneTimePurchasePremiumFlag(it.value, remoteFlags, productId, productAccessLevelId)
            }
        }
    }

    /**
     * Looks for an existing subscription to replace. findLast means later entries in
     * checkAccessLevelList win: with ["basic","pro"] both active, "pro" is picked. That level's
     * vendorProductId is sent as the old product together with the replacement mode. With no
     * active level, Empty parameters make it a fresh subscription.
     */
    private fun upgradeWithProfile(
        checkAccessLevelList: List<String>,
        tag: String,
        activity: Activity,
        product: SelnodexPaywallProduct,
        listener: Mood,
        mode: SelnodexSubscriptionUpdateParameters.ReplacementMode,
        profile: SelnodexProfile?
    ) {
        if (profile != null) {
            val currentLevelId = checkAccessLevelList.findLast { candidate ->
                profile.accessLevels[candidate]?.isActive == true
            }

            val parameters = if (currentLevelId != null) {
                val vendorProductId = profile.accessLevels[currentLevelId]?.vendorProductId
                // The "<tag>_request" event is logged only when an active level was found. Tag
                // "upgrade" logs upgrade_request.
                Firebase.analytics.logEvent("${tag}_request", null)

                // A missing or blank old product id leaves the builder without update params, so
                // the purchase goes through as a plain new subscription even though a level was
                // active.
                val params = vendorProductId?.takeIf { it.isNotBlank() }?.let { SelnodexSubscriptionUpdateParameters(it, mode) }
                val builder = SelnodexPurchaseParameters.Builder()
                if (params != null) {
                    builder.withSubscriptionUpdateParams(params)
                }
                builder.build()
            } else {
                SelnodexPurchaseParameters.Empty
            }

            // Cleared so that subscribe's own guard lets this call through. subscribe sets the
            // lock again right away.
            purchaseInProgress = false
            Logger.d("upgradeOrSubscribe: Handing over to subscribe method", "PremiumHelper")
            subscribe(activity, product, listener, tag, parameters)
        } else {
            // A null profile comes from a failed getProfile in the customer id step. It ends the
            // upgrade with the generic error and releases the lock.
            purchaseInProgress = false
            Logger.d("upgradeOrSubscribe: Finished processing billing (Selnodex Error), profile = null", "PremiumHelper")
            listener.onError(activity.getString(R.string.utils_error))
            listener.onLoading(false)
        }
    }

    /** Makes sure a customer user id is set, then runs [onReady] on the UI thread with the current profile. */
    private fun ensureCustomerUserIdThen(
        activity: Activity,
        function: (() -> String?)?,
        onReady: (SelnodexProfile?) -> Unit
    ) {
        // The supplier is invoked once, here. A null supplier, or a null or blank id, makes
        // ensureCustomerUserId fall back to the device id.
        ensureCustomerUserId(activity, function?.invoke()) { ready, errorMessage, profile ->
            onCustomerUserIdReadyForPurchase(activity, onReady, ready, errorMessage, profile)
        }
    }

    /**
     * Proceeds even when the customer id could not be confirmed, so purchases are not blocked by
     * that step. In that case profile may be null, which upgradeWithProfile treats as an error.
     */
    private fun onCustomerUserIdReadyForPurchase(
        activity: Activity,
        onReady: (SelnodexProfile?) -> Unit,
        ready: Boolean,
        errorMessage: String?,
        profile: SelnodexProfile?
    ) {
        // Logged only, and onReady runs either way.
        if (!ready) {
            Logger.e("withCustomerUserIdReadyForPurchase — customer user id could not be verified, continuing purchase: $errorMessage", "PremiumHelper")
        }
        // onReady starts billing flows that use the activity. It is moved onto the UI thread
        // because the Selnodex callback thread is not fixed here.
        activity.runOnUiThread {
            onReady(profile)
        }
    }

    /**
     * Billing lock. Each entry point sets it before any async work, and every terminal branch of
     * the result handlers must clear it. A branch that left it set would make all later purchase,
     * upgrade and restore calls return silently.
     */
    private var purchaseInProgress = false
    private var profileStore: Pair<Application, String?>? = null
    /**
     * Placement to product list cache. It is a var because getMultipleOfferings may replace the
     * whole map when it is empty.
     */
    private var offeringProducts = hashMapOf<String, List<SelnodexPaywallProduct>>()

    /**
     * The SupervisorJob keeps one failed top-level launch from cancelling the scope, so later
     * launches still run. Work runs on the IO dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val currencySymbols = mapOf(
        "EUR" to "\u20ac", "EURO" to "\u20ac", "USD" to "$",
        "GBP" to "\u00a3", "JPY" to "\u00a5", "CNY" to "\u00a5", "INR" to "\u20b9",
        "AUD" to "A$", "CAD" to "C$", "CHF" to "CHF", "SGD" to "S$", "HKD" to "HK$",
        "KRW" to "\u20a9", "BRL" to "R$", "ZAR" to "R", "RUB" to "\u20bd",
        "MXN" to "Mex$", "IDR" to "Rp", "TRY" to "\u20ba", "THB" to "\u0e3f",
        "AED" to "\u062f.\u0625", "SAR" to "\ufdfc", "MYR" to "RM", "PHP" to "\u20b1",
        "VND" to "\u20ab", "NGN" to "\u20a6", "PLN" to "z\u0142", "SEK" to "kr",
        "NOK" to "kr", "DKK" to "kr", "HUF" to "Ft", "CZK" to "K\u010d",
        "ILS" to "\u20aa", "ARS" to "AR$", "CLP" to "CLP$", "COP" to "COL$",
        "PEN" to "S/", "NZD" to "NZ$", "EGP" to "E\u00a3", "BDT" to "\u09f3",
        "PKR" to "\u20a8", "KWD" to "KD", "QAR" to "QR", "BHD" to "BD",
        "OMR" to "OMR", "LKR" to "Rs", "KES" to "KSh", "GHS" to "GH\u20b5",
        "TWD" to "NT$", "UAH" to "\u20b4", "RON" to "lei"
    )

    /** Purchase a Selnodex product. */
    fun purchaseOne(
        context: Activity,
        pack: SelnodexPaywallProduct,
        subscribeListener: Mood,
        function: (() -> String?)?
    ) {
        // A concurrent call is dropped without any listener callback.
        if (purchaseInProgress) {
            Logger.d("purchaseOne: Ignored, already processing billing", "PremiumHelper")
            return
        }
        purchaseInProgress = true
        Logger.d("purchaseOne: Started processing billing", "PremiumHelper")
        Firebase.analytics.logEvent("purchase_iap_request", null)
        subscribeListener.onLoading(true)

        // Obtained on the calling thread before any async step and carried through to the result
        // handler.
        val remoteFlags = RemoteFlags.getInstance(context)

        // The billing flow starts only after the profile lookup, and on the UI thread.
        ensureCustomerUserIdThen(context, function) { profile ->
            purchaseWithProfile(context, pack, subscribeListener, remoteFlags, profile)
        }
    }

    /** Restore active subscriptions for the given access levels. */
    override fun restorePurchases(activity: Activity, accessLevels: Array<String>, listener: Mood?, function: (() -> String?)?) {
        // Same silent drop as purchaseOne while another billing operation holds the lock.
        if (purchaseInProgress) {
            Logger.d("restore: Ignored, already processing billing", "PremiumHelper")
            return
        }
        purchaseInProgress = true
        Logger.d("restore: Started processing billing", "PremiumHelper")
        listener?.onLoading(true)
        Firebase.analytics.logEvent("restore_request", null)

        // Unlike purchases, which use ensureCustomerUserIdThen, a failed identification stops the
        // restore through restoreOrFail's not-ready branch.
        ensureCustomerUserId(activity, function?.invoke()) { ready, err, profile ->
            restoreOrFail(activity, listener, accessLevels, ready, err, profile)
        }
    }

    /**
     * Initialize both Selnodex and Adjust, then set up all analytics integrations:
     * Adjust device ID, Facebook anonymous ID, Adjust attribution → Selnodex,
     * and Firebase App Instance ID → Selnodex.
     */
    fun startSelnodexWithAdjust(
        app: Application,
        selnodexSdkKey: String,
        appTokenResId: Int,
        mainActivity: Class<*>,
        adjustSetupArg: String?,
        facebookIdEnabled: Boolean,
        adjustRevenueMap: HashMap<*, *>,
        appTokenArg: String?,
        attributionListener: OnAttributionChangedListener?,
        deeplinkListener: OnDeferredDeeplinkResponseListener?,
        deviceIdSupplier: (suspend () -> String?)?
    ) {
        // Returns at once, and all setup runs in the background. Callers have no handle to wait
        // for completion.
        scope.launch {
            Logger.d("startSelnodexWithAdjust started on IO thread", "PremiumHelper")

            val appToken = app.getString(appTokenResId)

            Logger.d("Selnodex activating", "PremiumHelper")
            // Selnodex must be activated before the launches below, since each of them calls into
            // Selnodex.
            Selnodex.activate(app, SelnodexConfig.Builder(selnodexSdkKey).build())
            // Verbose SDK logging is enabled on every start.
            Selnodex.setLogLevel(SelnodexLogLevel.VERBOSE)
            Logger.d("Selnodex activated successfully", "PremiumHelper")

            Logger.d("Adjust initializing — appToken: $appToken | facebookIdEnabled: $facebookIdEnabled | revenueMap size: ${adjustRevenueMap.size}", "PremiumHelper")
            AdjustSetup.setLogEnabled(true)
            val adjustSetup = AdjustSetup.Builder(app, mainActivity, adjustSetupArg)
            adjustSetup.setAppToken(appToken, appTokenArg)
            if (facebookIdEnabled) adjustSetup.enableFacebookId()
            // An empty revenue map is not passed to the builder at all.
            if (adjustRevenueMap.isNotEmpty()) {
                adjustSetup.setRevenueMap(adjustRevenueMap)
            }
            // Later attribution changes go both to Selnodex and to the caller's listener, through
            // onAdjustAttributionChanged.
            adjustSetup.setAttributionListener { attribution ->
                onAdjustAttributionChanged(attributionListener, attribution)
            }
            adjustSetup.setDeeplinkListener(deeplinkListener)
            // The 3a and 3c steps below query Adjust only after this builder call has run.
            adjustSetup.build()
            Logger.d("Adjust init completed", "PremiumHelper")

            Logger.d("Launching integration coroutines (3a–3e)", "PremiumHelper")

            // The five launches run concurrently as children of this coroutine and do not wait for
            // each other.
            launch {
                Logger.d("[3a] Fetching Adjust ADID", "PremiumHelper")
                // The ADID is used as the Firebase user id and as a Selnodex integration id. A
                // null ADID skips both, with no retry.
                Adjust.getAdid { adid ->
                    if (adid == null) {
                        Logger.e("[3a] Adjust ADID is null, skipping", "PremiumHelper")
                        return@getAdid
                    }
                    Logger.d("[3a] Adjust ADID received: $adid", "PremiumHelper")
                    Firebase.analytics.setUserId(adid)
                    Logger.d("[3a] Firebase userId set to Adjust ADID", "PremiumHelper")
                    Selnodex.setIntegrationIdentifier("adjust_device_id", adid) { e ->
                        if (e != null) Logger.e("[3a] Selnodex setIntegrationIdentifier adjust_device_id error: $e", "PremiumHelper")
                        else Logger.d("[3a] Selnodex adjust_device_id set successfully", "PremiumHelper")
                    }
                }
            }

            launch {
                // Sent to Selnodex as obtained, with no null check here.
                val anonymousId = FacebookIds.getAnonymousId(app)
                Logger.d("[3b] Facebook anonymous ID: $anonymousId", "PremiumHelper")
                Selnodex.setIntegrationIdentifier("facebook_anonymous_id", anonymousId) { e ->
                    if (e != null) Logger.e("[3b] Selnodex setIntegrationIdentifier facebook_anonymous_id error: $e", "PremiumHelper")
                    else Logger.d("[3b] Selnodex facebook_anonymous_id set successfully", "PremiumHelper")
                }
            }

            launch {
                Logger.d("[3c] Fetching Adjust attribution", "PremiumHelper")
                // Pushes the attribution known at startup once. Changes after that arrive through
                // the listener set at 554.
                Adjust.getAttribution { attribution ->
                    if (attribution == null) {
                        Logger.e("[3c] Adjust attribution is null, skipping", "PremiumHelper")
                        return@getAttribution
                    }
                    Logger.d("[3c] Adjust attribution received: $attribution", "PremiumHelper")
                    Selnodex.updateAttribution(attribution, "adjust") { e ->
                        if (e != null) Logger.e("[3c] Selnodex updateAttribution error: $e", "PremiumHelper")
                        else Logger.d("[3c] Selnodex updateAttribution success", "PremiumHelper")
                    }
                }
            }

            launch {
                Logger.d("[3d] Fetching Firebase App Instance ID", "PremiumHelper")
                // Results come through Task listeners. A null id or a failure is only logged.
                FirebaseAnalytics.getInstance(app).appInstanceId
                    .addOnSuccessListener { appInstanceId ->
                        if (appInstanceId == null) {
                            Logger.e("[3d] Firebase App Instance ID is null, skipping", "PremiumHelper")
                        } else {
                            Logger.d("[3d] Firebase App Instance ID received: $appInstanceId", "PremiumHelper")
                            Selnodex.setIntegrationIdentifier("firebase_app_instance_id", appInstanceId) { e ->
                                if (e != null) Logger.e("[3d] Selnodex setIntegrationIdentifier firebase_app_instance_id error: $e", "PremiumHelper")
                                else Logger.d("[3d] Selnodex firebase_app_instance_id set successfully", "PremiumHelper")
                            }
                        }
                    }
                    .addOnFailureListener { e ->
                        Logger.e("[3d] Firebase App Instance ID fetch failed: ${e.message}", "PremiumHelper")
                        e.printStackTrace()
                    }
            }

            launch {
                Logger.d("[3e] Resolving deviceId", "PremiumHelper")
                // The supplier is optional and may suspend. A null supplier gives a null deviceId,
                // and the customer id step then falls back to DeviceIdProvider.
                val deviceId = deviceIdSupplier?.invoke()
                Logger.d("[3e] deviceId resolved: $deviceId", "PremiumHelper")
                // Stores the application together with the resolved id once it is known.
                profileStore = Pair(app, deviceId)

                Logger.d("[3e] Waiting for initial product fetch (timeout 20s)", "PremiumHelper")
                // The customer id update is held until the first getMultipleOfferings finishes or
                // 20 seconds pass, whichever comes first.
                val fetched = withTimeoutOrNull(20_000L) {
                    initialProductFetch.await()
                    true
                }
                // Checking isCompleted as well covers a completion that races the timeout.
                if (fetched == true || initialProductFetch.isCompleted) {
                    Logger.d("[3e] Initial product fetch completed, proceeding with customer ID update", "PremiumHelper")
                } else {
                    Logger.d("[3e] Initial product fetch timed out, proceeding with customer ID update", "PremiumHelper")

                    // Completing the deferred here means a later getMultipleOfferings sees it done
                    // and skips its own completion and log.
                    initialProductFetch.complete(Unit)
                }
                // If the profile already has a customer user id, this keeps it and does not
                // identify again.
                updateCustomerUserIdIfNeeded(app, deviceId)
            }
        }
    }

    /**
     * Called by Adjust for each attribution change after setup.
     */
    private fun onAdjustAttributionChanged(
        listener: OnAttributionChangedListener?,
        attribution: AdjustAttribution
    ) {
        Logger.d("Adjust attribution changed: $attribution", "PremiumHelper")
        // The Selnodex update and the caller's listener are independent. The listener is called even
        // if the Selnodex update fails.
        Selnodex.updateAttribution(attribution, "adjust") { e ->
            if (e != null) Logger.e("Selnodex updateAttribution (attribution listener) error: $e", "PremiumHelper")
            else Logger.d("Selnodex updateAttribution (attribution listener) success", "PremiumHelper")
            e?.printStackTrace()
        }
        listener?.onAttributionChanged(attribution)
    }

    /** Tag a Selnodex profile with a custom attribute (e.g. last page seen). */
    fun updateAttributeWithTag(pageSeenTag: String) {
        Logger.d("updateAttributeWithTag — tag: $pageSeenTag", "PremiumHelper")
        val params = SelnodexProfileParameters.Builder()
            .withCustomAttribute("tag", pageSeenTag)
            .build()
        Selnodex.updateProfile(params) { e -> onAttributeUpdated(e) }
    }

    /**
     * Ensure the current user is identified by [customerUserId].
     * Falls back to a device ID if [customerUserId] is null or blank.
     */
    fun updateCustomerUserIdIfNeeded(context: Context, customerUserId: String?) {
        // A null or blank id falls back to the device id inside ensureCustomerUserId.
        Logger.d("updateCustomerUserIdIfNeeded called — customerUserId: $customerUserId", "PremiumHelper")
        ensureCustomerUserId(context, customerUserId) { ready, err, profile ->
            onCustomerUserIdIdentified(ready, err, profile)
        }
    }

    /**
     * Check whether a weekly one-time purchase (non-subscription product) is still within its validity window.
     * Updates the [RemoteFlags] premium flag for [productAccessLevelId] accordingly.
     */
    fun updateAttributeForProduct(context: Context, productId: String, productAccessLevelId: String) {
        // Fetches the profile and rewrites the flag for productAccessLevelId based on recent
        // non-subscription purchases of productId.
        val remoteFlags = RemoteFlags.getInstance(context)
        Selnodex.getProfile { result ->
            onWeeklyProfileResult(remoteFlags, productId, productAccessLevelId, result)
        }
    }

    /** Upgrade an existing subscription or subscribe fresh if no active subscription is found. */
    fun upgradeOrSubscribe(
        context: Activity,
        pack: SelnodexPaywallProduct,
        checkAccessLevelList: List<String>,
        subscribeListener: Mood,
        replacementMode: SelnodexSubscriptionUpdateParameters.ReplacementMode = SelnodexSubscriptionUpdateParameters.ReplacementMode.CHARGE_FULL_PRICE,
        tag: String,
        function: (() -> String?)?
    ) {
        // Concurrent calls are dropped silently, the same as in purchaseOne.
        if (purchaseInProgress) {
            Logger.d("upgradeOrSubscribe: Ignored, already processing billing", "PremiumHelper")
            return
        }
        purchaseInProgress = true
        Logger.d("upgradeOrSubscribe: Started processing billing", "PremiumHelper")
        subscribeListener.onLoading(true)

        // Continues even if the customer id step fails. A null profile then ends in the error
        // branch of upgradeWithProfile.
        ensureCustomerUserIdThen(context, function) { profile ->
            upgradeWithProfile(checkAccessLevelList, tag, context, pack, subscribeListener, replacementMode, profile)
        }
    }

    /**
     * Updates the weekly premium flag based on a non-refunded non-subscription purchase within 7 days.
     * @param remoteFlags RemoteFlags instance
     * @param vendorProductId the weekly product ID to check
     * @param productAccessLevelId the corresponding accessLevel that the flag represents
     */
    fun updateWeeklyOneTimePurchasePremiumFlag(profile: SelnodexProfile, remoteFlags: RemoteFlags, vendorProductId: String, productAccessLevelId: String) {
        // Takes the newest non-refunded purchase of the product and checks it against the 7-day
        // window. An unparseable date ranks lowest, as Long.MIN_VALUE. A missing product, only
        // refunds, or an unparseable newest date all give false. The flag is written whether the
        // result is true or false. Example: purchases 10 and 2 days ago give the 2-day-old one, so
        // true.
        Logger.d("updateWeeklyOneTimePurchasePremiumFlag: nonSubscKeys: ${profile.nonSubscriptions.keys}", "PremiumHelper")
        (profile.nonSubscriptions[vendorProductId]
                ?.filter { !it.isRefund }
                ?.maxByOrNull { parseIsoDate(it.purchasedAt) ?: Long.MIN_VALUE }
                ?.let { isPurchasedWithinWeek(it.purchasedAt) } == true)
            .also { isActive ->
                remoteFlags.setPremium(productAccessLevelId, isActive)
                Logger.d(
                    "updateWeeklyOneTimePurchasePremiumFlag: accessLevelId: $productAccessLevelId, productId: $vendorProductId, enabled: $isActive", "PremiumHelper"
                )
            }
    }

    /** Map the given access level IDs to their active/inactive state from [customerInfo]. */
    fun mapAccessLevels(customerInfo: SelnodexProfile, vararg accessLevels: String?): Map<String, Boolean> {
        // No ids means ["premium"], and each null id also becomes "premium". So
        // mapAccessLevels(profile) always has a "premium" key.
        val accessLevelList = accessLevels
            .ifEmpty { arrayOf("premium") }
            .map { it ?: "premium" }

        // Requested ids come first in insertion order, and an inactive or missing level maps to
        // false. distinct() removes duplicate requests.
        return linkedMapOf<String, Boolean>().apply {
            accessLevelList.distinct().forEach { accessLevel ->
                this[accessLevel] = customerInfo.accessLevels[accessLevel]?.isActive == true
            }

            // Every level in the profile is then added or overwritten with its own isActive. The
            // result can therefore contain keys that were never requested.
            customerInfo.accessLevels.forEach { accessLevel ->
                this[accessLevel.key] = accessLevel.value.isActive
            }
        }
    }

    /**
     * Chooses the id before the profile fetch: a non-blank customerUserId, else the device id. For
     * example, "  " falls back to the device id.
     */
    private fun ensureCustomerUserId(
        context: Context,
        customerUserId: String?,
        callback: (Boolean, String?, SelnodexProfile?) -> Unit,
    ) {
        val targetCustomerUserId = customerUserId?.takeIf { it.isNotBlank() } ?: DeviceIdProvider.getDeviceId(context)
        Selnodex.getProfile { result ->
            onProfileForCustomerUserId(callback, targetCustomerUserId, result)
        }
    }

    /**
     * An existing customer user id on the profile is always kept, even if it differs from the
     * target, and is reported as ready with that profile. Only a profile without an id is
     * identified.
     */
    private fun onProfileForCustomerUserId(
        callback: (Boolean, String?, SelnodexProfile?) -> Unit,
        targetCustomerUserId: String,
        profileResult: SelnodexResult<SelnodexProfile>
    ) {
        when (profileResult) {
            is SelnodexResult.Success -> {
                val currentCustomerUserId = profileResult.value.customerUserId
                Logger.d("ensureCustomerUserId — existing selnodexCustomerUserId: $currentCustomerUserId", "PremiumHelper")
                if (!currentCustomerUserId.isNullOrBlank()) {
                    callback(true, null, profileResult.value)
                    return
                }
                Logger.d("ensureCustomerUserId — identifying with: $targetCustomerUserId", "PremiumHelper")
                // identify's error decides the ready flag. The profile is re-fetched whether or
                // not identify failed.
                Selnodex.identify(targetCustomerUserId) { e ->
                    Selnodex.getProfile { result ->
                        invokeProfileCallback(callback, e, profileResult, result)
                    }
                    // This log is written right after the re-fetch is started, so it can come
                    // before the callback runs.
                    Logger.d("ensureCustomerUserId — identify completed for: $targetCustomerUserId", "PremiumHelper")
                }
            }

            is SelnodexResult.Error -> {
                Logger.e("ensureCustomerUserId — getProfile failed: ${profileResult.error.message}", "PremiumHelper")
                // A failed first fetch reports not ready with no profile, and no identify is
                // tried.
                callback(false, profileResult.error.message, null)
            }

        }
    }

    /** Completed after the initial product fetch in getMultipleOfferings() finishes. */
    private var initialProductFetch = CompletableDeferred<Unit>()

    /** Check whether the current user has any of the given access levels. */
    override fun hasAccessLevel(
        context: Context,
        accessLevels: Array<String>,
        runnable: AccessLevelsListener
    ) {
        // Writes RemoteFlags for the requested levels, then hands the full map to the listener. On
        // error it passes an empty map and leaves the flags unchanged.
        Logger.d("hasAccessLevel: Checking access levels: ${accessLevels.joinToString()}", "PremiumHelper")
        val remoteFlags = RemoteFlags.getInstance(context)
        Selnodex.getProfile { result ->
            when (result) {
                is SelnodexResult.Success -> {
                    val premiumAL = mapAccessLevels(result.value, *accessLevels)
                    Logger.d("hasAccessLevel: Access level map result: $premiumAL", "PremiumHelper")
                    // Only requested, non-blank ids are written to flags, even though the map
                    // holds every profile level. Example: ["premium","pro"] with premium active
                    // and pro absent calls setAdsEnabled(false) and setPremium("pro", false).
                    accessLevels.forEach { accessLevel ->
                        if (!accessLevel.isNullOrBlank()) {
                            when (accessLevel) {
                                "premium" -> {
                                    premiumAL[accessLevel]?.let { enabled ->
                                        remoteFlags.setAdsEnabled(!enabled)
                                    } ?: remoteFlags.setAdsEnabled(true)
                                }

                                else -> remoteFlags.setPremium(accessLevel, premiumAL[accessLevel] == true)
                            }
                        }
                    }
                    // The map passed on includes the unrequested profile levels added by
                    // mapAccessLevels.
                    runnable.accept(premiumAL)
                }

                is SelnodexResult.Error -> {
                    Logger.e("access levels premium state error : ${result.error.message}", "PremiumHelper")
                    runnable.accept(emptyMap())
                }
            }
        }
    }

    /** Fetch products for each of the given placements concurrently with a per-placement [timeout]. */
    suspend fun getMultipleOfferings(context: Context, timeout: Long = 15_000L, placements: Array<String>, listener: Genre? = null, forceRefresh: Boolean = false) {
        // Offline or with no placements, it returns without completing initialProductFetch, so
        // startup waits the full 20 seconds before the customer id step.
        if (!NetworkUtils.isNetworkAvailable(context) || placements.isEmpty()) return

        Logger.d("getMultipleOfferings: timeout : $timeout / placements = ${placements.contentToString()}", "PremiumHelper")
        // coroutineScope waits for every placement. Each has its own timeout in milliseconds, and
        // a timed-out placement yields an empty list. Example: with [a,b], if b times out the
        // result is {a=[...], b=[]}.
        val products = coroutineScope {
            placements.map { placement ->
                async {
                    withTimeoutOrNull(timeout) {
                        awaitPlacementProducts(placement, forceRefresh)
                    } ?: emptyList()
                }
            }.awaitAll().let { placements.zip(it).toMap() }
        }

        // An empty cache is replaced by a copy of the results. Otherwise entries are merged, so a
        // timed-out placement writes an empty list over its earlier entry, which
        // getOfferingProducts then treats as a miss.
        if (offeringProducts.isEmpty()) {
            offeringProducts = HashMap(products)
        } else {
            products.forEach { entry ->
                offeringProducts[entry.key] = entry.value.toList()
            }
        }

        Logger.d("products with placements : $products", "PremiumHelper")

        // Only the first finished run releases the startup wait. Later runs leave the deferred as
        // it is.
        if (!initialProductFetch.isCompleted) {
            initialProductFetch.complete(Unit)
            Logger.d("Initial product fetch completed, unblocking customer ID update", "PremiumHelper")
        }

        // The listener gets every requested placement, with empty lists for failures and timeouts.
        listener?.onResult(products)
    }

    /**
     * Turns the callback fetch into a suspend call. Errors resume with an empty list, so one
     * failed placement cannot fail awaitAll. The isActive checks drop a reply that arrives after
     * the timeout has cancelled the wait.
     */
    private suspend fun awaitPlacementProducts(
        placement: String,
        forceRefresh: Boolean
    ): List<SelnodexPaywallProduct> = suspendCancellableCoroutine { continuation ->
        getOfferingProducts(placement, System.currentTimeMillis(), object : ProductsCallback {
            override fun onError(message: String?) {
                if (continuation.isActive) {
                    continuation.resume(emptyList())
                }
            }

            override fun onSuccess(list: List<SelnodexPaywallProduct>?) {
                if (continuation.isActive) {
                    continuation.resume(list.orEmpty())
                }
            }
        }, forceRefresh)
    }

    /** Fetch paywall products from Selnodex for [placement]. Results are cached in [offeringProducts]. */
    fun getOfferingProducts(
        placement: String,
        startTime: Long = System.currentTimeMillis(),
        callback: ProductsCallback?,
        forceRefresh: Boolean = false,
    ) {
        // A cache hit answers on the caller's thread with no network call. forceRefresh, a missing
        // entry or an empty entry goes to Selnodex. The default startTime is the call time, which
        // feeds time_past.
        val list = offeringProducts[placement]
        if (forceRefresh || list.isNullOrEmpty()) {
            Logger.d("get_offering_request/$placement", "PremiumHelper")
            Firebase.analytics.logEvent("get_offering_request", null)
            Selnodex.getPaywall(placement = placement) { result ->
                onPaywallResult(startTime, placement, callback, result)
            }
        } else {
            // Cache hits log no analytics event, so the offering request and success events count
            // only real fetches.
            callback?.onSuccess(list)
            Logger.d("$placement : products are already in map", "PremiumHelper")
        }
    }
}

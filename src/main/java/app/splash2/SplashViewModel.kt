/*
 * Runs a splash screen's startup steps as suspend functions, each waiting on a callback-based API:
 * remote config, premium access, consent, ads setup and a deferred deep link check. Each wrapper
 * registers a callback inside suspendCancellableCoroutine and resumes the caller from it. It
 * checks isActive first, so a cancelled or already resumed continuation is never resumed again.
 * The startTime arguments are wall-clock milliseconds, used only to report elapsed durations. The
 * remote config and consent wrappers cast their context to Activity, so callers must pass the
 * hosting Activity.
 */
package app.splash2

import analytics.logEvent
import analytics.logEventWithParams
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.RemoteConfigManager
import app.config.RemoteFlags
import consent.ConsentManager
import deeplink.DeferredLinkManager
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import premium.helper.PremiumHelper

class SplashViewModel : ViewModel() {
    /**
     * Resumes at once when ads are off. Otherwise it stores a view intent's URI as the deep link,
     * and if a deferred link exists, waits for a device id before resuming, clearing the link when
     * no id is obtained.
     */
    private suspend fun telviDexCheck(
        context: Context,
        startTime: Long,
        fetchDeviceId: (suspend () -> String?)?
    ) = coroutineScope {
        suspendCancellableCoroutine<Unit> { continuation ->
            if (!RemoteFlags.getInstance(context).isAdsEnabled()) {
                Logger.warning("user premium, so we dont need to check link", "TelviDex_")
                if (continuation.isActive) continuation.resume(Unit)
            } else {
                // The safe cast means a non-Activity context yields no intent, so only a link
                // DeferredLinkManager already holds can be found.
                val intent = (context as? Activity)?.intent
                val action = intent?.action
                val data = intent?.data?.toString()
                if (action == Intent.ACTION_VIEW && data != null) {
                    Logger.debug("Deep link from intent: $data", "TelviDex_")
                    DeferredLinkManager.setDeepLink(Uri.parse(data))
                }

                // Any exception from reading the link still resumes the caller, so the splash flow
                // does not wait on this step.
                try {
                    val deepLink = DeferredLinkManager.getDeepLink()
                    Logger.debug("Deferred deep link : $deepLink", "TelviDex_")
                    if (deepLink != null) {
                        // The device id is fetched off the main thread; the caller resumes on the main thread.
                        viewModelScope.launch(Dispatchers.IO) {
                            // This job runs in viewModelScope rather than the caller's scope, so
                            // it keeps running if the caller is cancelled. A throwing
                            // fetchDeviceId and a null fetchDeviceId both give null here.
                            val deviceId = try {
                                fetchDeviceId?.invoke()
                            } catch (e: Exception) {
                                Logger.error("Deferred link: device id fetch failed after ${System.currentTimeMillis() - startTime}ms ($e)", "TelviDex_")
                                null
                            }
                            // An empty id is treated the same as a missing one.
                            if (!deviceId.isNullOrEmpty()) {
                                Logger.debug("Device ID: $deviceId", "TelviDex_")
                                DeferredLinkManager.getManager()
                                Logger.warning("DeferredLinkManager is null", "TelviDex_")
                                launch(Dispatchers.Main) {
                                    if (continuation.isActive) continuation.resume(Unit)
                                }
                            } else {
                                Logger.warning("Device ID is null or empty", "TelviDex_")
                                launch(Dispatchers.Main) {
                                    // Clearing the stored link on the main thread means later
                                    // reads find no deferred link.
                                    DeferredLinkManager.setDeepLink(null)
                                    if (continuation.isActive) continuation.resume(Unit)
                                }
                            }
                        }
                    } else {
                        Logger.warning("No deferred deep link found", "TelviDex_")
                        if (continuation.isActive) continuation.resume(Unit)
                    }
                } catch (e: Exception) {
                    Logger.error("Deferred link: failed after ${System.currentTimeMillis() - startTime}ms ($e)", "TelviDex_")
                    if (continuation.isActive) continuation.resume(Unit)
                }
            }
        }
    }

    /**
     * Suspends until RemoteConfigManager reports readiness and returns its next flag. A null or
     * non-Activity context makes the cast throw before any callback is registered. For example,
     * startTime 1000 and a callback at 1350 log time_past 350.
     */
    private suspend fun fetchRemoteConfig(context: Context?, startTime: Long): Boolean = coroutineScope {
        suspendCancellableCoroutine { continuation ->
            RemoteConfigManager.initWhenActivityReady(context as Activity) { next ->
                val elapsed = System.currentTimeMillis() - startTime
                Log.d(LOG_TAG, "fetchRemoteConfig: callback received (next = $next)")
                context.logEventWithParams(
                    "remote_config_init_completed",
                    mapOf("time_past" to elapsed)
                )
                if (continuation.isActive) continuation.resume(next)
            }
        }
    }

    /**
     * Spreads the list into varargs for hasAccessLevel and returns the map its callback delivers.
     */
    private suspend fun fetchPremium(context: Context?, accessLevels: List<String>): Map<*, *>? = coroutineScope {
        suspendCancellableCoroutine<Map<*, *>> { continuation ->
            PremiumHelper.hasAccessLevel(context, *accessLevels.toTypedArray()) { premiumMap ->
                if (continuation.isActive) continuation.resume(premiumMap)
            }
        }
    }

    /**
     * Logs consent_init, then suspends until ConsentManager runs the Runnable, so the result is
     * always true.
     */
    private suspend fun initConsent(context: Context?): Boolean = coroutineScope {
        suspendCancellableCoroutine { continuation ->
            context.logEvent("consent_init")
            ConsentManager.show(context as Activity, Runnable {
                if (continuation.isActive) continuation.resume(true)
            })
        }
    }

    /**
     * onInitAds receives a completion lambda and must call it for the caller to resume. A null
     * onInitAds resumes immediately.
     */
    private suspend fun initAds(onInitAds: ((() -> Unit) -> Unit)?, startTime: Long) = coroutineScope {
        suspendCancellableCoroutine<Unit> { continuation ->
            if (onInitAds != null) {
                onInitAds {
                    Log.d(LOG_TAG, "ads: initialization completed in ${System.currentTimeMillis() - startTime}ms")
                    if (continuation.isActive) continuation.resume(Unit)
                }
            } else {
                Log.d(LOG_TAG, "ads: initialization skipped (onInitAds is null)")
                if (continuation.isActive) continuation.resume(Unit)
            }
        }
    }

    /**
     * Waits on no callback; it completes as soon as getConsentBridge returns.
     */
    private suspend fun startAds(context: Context) = coroutineScope {
        getConsentBridge(context)
    }
}

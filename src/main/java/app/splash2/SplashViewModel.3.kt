/*
 * Drives a splash screen. It reads the ad configuration from the application once and runs startup
 * steps such as consent, remote config, deferred deep links, premium checks, product fetch and ad
 * initialization, most of them capped with withTimeoutOrNull. It publishes a 0 to 100 loading
 * progress as a StateFlow, which either follows a timed curve or is stepped up to 100. The
 * progress and wait loops only advance while the screen is marked foreground. The adsFinished flag
 * is the shared stop signal: once emitPlacements sets it, those loops end and the placement map
 * goes to collectors, at most once per instance.
 */
package app.splash2

import ads.AdsManager
import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import billing.PurchaseManager
import config.AdConfig
import config.AppConfig
import config.BaseApplication
import config.ConfigState
import config.PageNavigationConfig
import consent.ConsentManager
import deeplink.DeferredLinkManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import logging.logError
import logging.logWarning
import remoteconfig.RemoteConfigManager
import util.isNotNull
import util.isNull

public class SplashViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Resolved on first use. The application must be a BaseApplication, or the cast in
     * configFromApplication throws ClassCastException.
     */
    private val appConfig: AppConfig by lazy { configFromApplication() }
    private val TAG = "Splash_"
    private var cancelled = false
    /**
     * Atomic so that compareAndSet in emitPlacements lets only one caller emit, even when calls
     * race.
     */
    private val adsFinished = AtomicBoolean(false)
    private val foregroundState = MutableStateFlow(true)
    private val foregroundPaused = MutableStateFlow(false)
    val pageNavigationConfig: PageNavigationConfig? by lazy { null }
    /**
     * Evaluated once. If the config state is not Loaded at first access, this stays null for the
     * life of the view model, even if the state loads later.
     */
    private val adConfigStateLoaded: AdConfig? by lazy { resolveAdConfig() }
    private val accessControlState: Boolean by lazy { isNotNull(pageNavigationConfig) }
    private val configProviderState: Boolean by lazy { isNotNull(adConfigStateLoaded) }
    private val progress = MutableStateFlow(0)
    private val progressState: StateFlow<Int> = progress.asStateFlow()
    /**
     * With no replay and one buffer slot that drops the oldest value, emit never suspends. A
     * collector that subscribes after the emit never receives that map.
     */
    private val mapUpdates = MutableSharedFlow<Map<String, Any?>>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val mapUpdatesFlow = mapUpdates.asSharedFlow()
    private var placementMap: Map<String, Any?> = emptyMap()
    private var interstitialCallback: (() -> Any?)? = null

    /**
     * Stops animateLoadingProgress at its next loop check. Calling it before that method starts
     * has no effect, because the method resets the flag.
     */
    private fun cancel() {
        cancelled = true
    }

    /**
     * The outer 8 s cap applies even when timeoutMs is larger. On timeout the pending deferred
     * link is set to null.
     */
    private suspend fun checkDeferredDeepLink(context: Context, timeoutMs: Long, onDeepLink: ((String) -> Unit)?) {
        val startedAt = System.currentTimeMillis()
        val completed = withTimeoutOrNull(8_000L) {
            DeferredLinkManager.checkAndProcessDeferredDeepLink(context, timeoutMs, onDeepLink)
            Unit
        }
        val elapsed = System.currentTimeMillis() - startedAt
        if (completed == null) {
            logWarning("Deferred link: timed out after ${elapsed}ms", "TelviDex_")
            DeferredLinkManager.setPendingLink(null)
        } else {
            Log.d(TAG, "checkAndProcessDeferredDeepLink: completed in ${elapsed}ms")
        }
    }

    private suspend fun emitFullProgress() {
        progress.emit(100)
    }

    /**
     * Steps from the current value by 4 every 16 ms. From 55 it emits 59, 63, …, 99, then min(103,
     * 100) = 100, then 100 once more before returning.
     */
    private suspend fun animateProgress() {
        var value = progress.value
        while (true) {
            if (value >= 100) {
                progress.emit(100)
                return
            }
            value += 4
            progress.emit(value.coerceAtMost(100))
            delay(16L)
        }
    }

    /**
     * Skipped when no Loaded ad config exists. The only time limit is the timeoutMs handed to
     * PurchaseManager, and exceptions are logged rather than passed to the caller.
     */
    private suspend fun fetchProducts(context: Context, placements: List<String>, timeoutMs: Long) {
        if (isNull(adConfigStateLoaded)) return
        val startedAt = System.currentTimeMillis()
        Log.d(TAG, "products: fetching for placements $placements (timeout: ${timeoutMs}ms)")
        try {
            PurchaseManager.fetchProducts(context, timeoutMs, *placements.toTypedArray())
            Log.d(TAG, "products: fetched successfully in ${System.currentTimeMillis() - startedAt}ms")
        } catch (e: Exception) {
            logError("products: fetch failed after ${System.currentTimeMillis() - startedAt}ms ($e)", "SplashViewModel")
            e.printStackTrace()
        }
    }

    /**
     * Capped at 10 s regardless of timeoutMs. A timeout is only logged, and the caller continues
     * either way.
     */
    private suspend fun fetchRemoteConfig(context: Context, timeoutMs: Long) {
        val startedAt = System.currentTimeMillis()
        val completed = withTimeoutOrNull(10_000L) {
            RemoteConfigManager.fetch(context, timeoutMs)
        }
        val elapsed = System.currentTimeMillis() - startedAt
        if (completed == null) {
            logWarning("fetchRemoteConfig: timed out after ${elapsed}ms", "SplashViewModel")
        } else {
            Log.d(TAG, "fetchRemoteConfig: completed in ${elapsed}ms")
        }
    }

    /**
     * A timeout counts as no consent and returns false.
     */
    private suspend fun getConsent(context: Context): Boolean {
        val startedAt = System.currentTimeMillis()
        val result = withTimeoutOrNull(10_000L) {
            ConsentManager.requestConsent(context)
        }
        val elapsed = System.currentTimeMillis() - startedAt
        if (result == null) {
            logWarning("getConsent: timed out after ${elapsed}ms", "SplashViewModel")
            return false
        }
        Log.d(TAG, "getConsent: completed in ${elapsed}ms")
        return result
    }

    private suspend fun fetchPremiumPlacements(context: Context, placements: List<String>): Map<String, Any?> {
        val startedAt = System.currentTimeMillis()
        // Capped at 5 s. On timeout the caller gets an empty map instead of null.
        val adMap = withTimeoutOrNull<Map<String, Any?>>(5_000L) {
            PurchaseManager.checkPremium(context, placements)
        }
        Log.d(TAG, "isPremium: finished in ${System.currentTimeMillis() - startedAt}ms")
        return adMap ?: emptyMap()
    }

    private suspend fun emitPlacements() {
        // Only the first call emits. It also sets adsFinished, which ends the loops in
        // animateLoadingProgress and delayWhileForeground.
        if (adsFinished.compareAndSet(false, true)) {
            mapUpdates.emit(placementMap)
        }
    }

    // Resumes once the ads are initialized, have failed or have timed out.
    private suspend fun loadInterstitialAds(onInitialized: ((Boolean) -> Unit)?, onLoadInters: (() -> Any?)?) =
        suspendCancellableCoroutine<Unit> { continuation ->
            viewModelScope.launch {
                // Runs in viewModelScope, not in the caller's coroutine, so cancelling the caller
                // does not stop initialization. Each branch resumes the continuation at most once,
                // and only while it is still active.
                val startedAt = System.currentTimeMillis()
                Log.d(TAG, "ads: starting initialization")
                // Initialization gets at most 12 s. After that, the code below logs an error and
                // the caller is released anyway.
                val initialized = withTimeoutOrNull(12_000L) {
                    AdsManager.initialize(onInitialized)
                }
                if (initialized != null) {
                    try {
                        onLoadInters?.invoke()
                        Log.d(TAG, "ads: interstitial load skipped (onLoadInters returned null)")
                        if (continuation.isActive) continuation.resume(Unit)
                    } catch (e: Exception) {
                        logError("ads: load failed ($e)", "SplashViewModel")
                        if (continuation.isActive) continuation.resume(Unit)
                    }
                    return@launch
                }
                logError(
                    "ads: initialization timed out or failed after ${System.currentTimeMillis() - startedAt}ms",
                    "SplashViewModel"
                )
                if (continuation.isActive) continuation.resume(Unit)
            }
        }

    private suspend fun animateLoadingProgress(minDisplayTimeMs: Long) {
        // Resets any earlier cancel so that a new run starts fresh, with progress back at 0.
        cancelled = false
        progress.emit(0)
        val frameDelay = 16L
        var elapsed = 0L
        // Ends when the minimum display time has passed, when the placements have been emitted, or
        // when cancel was called.
        while (elapsed < minDisplayTimeMs && !adsFinished.get() && !cancelled) {
            if (foregroundState.value && !foregroundPaused.value) {
                // The last wait is trimmed so that elapsed lands exactly on minDisplayTimeMs. For
                // example, with 100 ms the waits are six of 16 ms and then 4 ms.
                val wait = (minDisplayTimeMs - elapsed).coerceAtMost(frameDelay)
                delay(wait)
                elapsed += wait
                // Progress reaches 55% after 5s, then eases to 99% over the next 8s.
                val elapsedMs = elapsed.toDouble()
                val fastDurationMs = 5000.0
                val fastPercent = 55.0
                val slowDurationMs = 8000.0
                val maxPercent = 99.0
                // For example, 2,500 ms gives 27 and 9,000 ms gives 4000/8000 × 44 + 55 = 77. From
                // 13,000 ms on it holds at 99, so this curve never reaches 100.
                val percent = when {
                    elapsedMs < fastDurationMs -> (elapsedMs / fastDurationMs * fastPercent).toInt()
                    elapsedMs < fastDurationMs + slowDurationMs ->
                        ((elapsedMs - fastDurationMs) / slowDurationMs * (maxPercent - fastPercent) + fastPercent).toInt()
                    else -> maxPercent.toInt()
                }
                progress.emit(percent.coerceIn(0, 100))
            } else {
                // Time spent in the background or paused is not added to elapsed, so the curve
                // freezes until the screen returns.
                delay(frameDelay)
            }
        }
    }

    /**
     * Counts only foreground time, in 50 ms chunks. For example, 120 ms waits 50, 50 and then 20.
     * It returns early once adsFinished is set.
     */
    private suspend fun delayWhileForeground(totalMs: Long) {
        var remaining = totalMs
        val step = 50L
        while (remaining > 0 && !adsFinished.get()) {
            if (foregroundState.value && !foregroundPaused.value) {
                val chunk = if (remaining < step) remaining else step
                delay(chunk)
                remaining -= chunk
            } else {
                delay(step)
            }
        }
    }

    /**
     * Null unless the application's config state is ConfigState.Loaded.
     */
    private fun resolveAdConfig(): AdConfig? =
        (appConfig.state as? ConfigState.Loaded)?.adConfig

    private fun configFromApplication(): AppConfig {
        val app = getApplication<Application>() as BaseApplication
        return app.appConfig
    }

    /**
     * Returns the cached ad config, which is fixed after its first access.
     */
    fun getPages(): AdConfig? = adConfigStateLoaded

    fun getProgressState(): StateFlow<Int> = progressState

    /**
     * Collect this before emitPlacements runs, because the flow has no replay.
     */
    fun getMapUpdates(): SharedFlow<Map<String, Any?>> = mapUpdatesFlow

    fun getPlacementMap(): Map<String, Any?> = placementMap

    fun setPlacementMap(value: Map<String, Any?>) {
        placementMap = value
    }

    /**
     * While false, progress and foreground-timed waits pause rather than advance.
     */
    fun setForeground(value: Boolean) {
        foregroundState.value = value
    }

    fun startPlacementLoad(
        context: Context,
        showInterstitialAndContinue: Boolean,
        onReadyToShow: ((Boolean) -> Unit)?,
        accessLevels: List<String>,
        placements: List<String>,
        onShowInterstitial: ((Boolean) -> Unit)?,
        onLoadInters: (() -> Any?)?
    ) {
        // Launched in viewModelScope, so the work is cancelled when the view model is cleared.
        viewModelScope.launch {
            fetchPremiumPlacements(context, accessLevels)
        }
    }
}

/*
 * Runs a splash screen's startup work as coroutines in viewModelScope: access-level checks, remote
 * config, consent, subscription product warmup, a deferred deep link check and ad loading. While
 * that runs it drives a 0–100 progress value, and at the end it emits one navigation event
 * carrying the access-level map on accessLevels. Progress and timed waits advance in short ticks
 * and stop counting while ads are disabled, an interstitial is showing or a consent dialog is up.
 * Watchdog coroutines race the main flow, and whichever reaches emitNavigation first wins. The
 * compare-and-set on navigationEmitted lets only that first emission through and also ends every
 * timing loop.
 */
package app.splash

import ad.AdBridgeRegistry
import analytics.AdsAvailability
import events.EventLogger
import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import yb.AppConfig
import yb.BaseApplication
import yb.SdkSetup as Monetization
import yb.PremiumConfig
import config.PlacementConfig as SubscriptionConfig
import billing.PremiumChecker
import config.TimeoutConfig
import consent.ConsentBase
import core.SDKBridge
import deeplink.DeepLink
import deeplink.DeferredLinkStore
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import logging.ErrorLogger
import remoteconfig.RemoteConfigManager

class SplashViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set to true by stopProgress to end the runProgress loop at its next check; runProgress
     * resets it to false when it starts.
     */
    private var navigated = false
    /**
     * Stored by startSubscriptionFlow and read back when ads run; runStartup replaces it with a
     * lambda that cancels its own minimum-delay wait.
     */
    private var onLoadInterstitial: (() -> Any?)? = null

    private val tag = "Splash_"
    private val appConfig: AppConfig by lazy {
        (getApplication<Application>() as BaseApplication).appConfig
    }
    /**
     * Set once by the first emitNavigation call; every later call becomes a no-op, and the
     * progress and wait loops stop as soon as they see it set.
     */
    private val navigationEmitted = AtomicBoolean(false)
    /**
     * While false, runProgress and waitWhileActive keep ticking without counting time, so progress
     * and timeouts freeze until it is set back to true.
     */
    private val adsEnabled = MutableStateFlow(true)
    /**
     * Read only by the two timing loops; while true, neither progress nor active-time waits
     * advance.
     */
    private val interstitialShowing = MutableStateFlow(false)
    /**
     * Raised by the consent dialog callbacks and cleared once consent finishes; it always pauses
     * waitWhileActive, but pauses runProgress only when that call was started with pauseForDialog.
     */
    private val dialogShown = MutableStateFlow(false)

    /**
     * Computed once on first access and used only to decide adsAvailable.
     */
    val premiumConfig: PremiumConfig? by lazy { resolvePremiumConfig() }

    /**
     * Non-null only when monetization is a Subscription that carries a subscriptionConfig; every
     * other mode yields null, and the value is fixed after first access.
     */
    val subscriptionConfig: SubscriptionConfig? by lazy {
        (appConfig.monetization as? Monetization.Subscription)?.subscriptionConfig
            ?: run {
                appConfig.monetization
                null
            }
    }

    /**
     * Evaluated once; when false, runAdLogic returns immediately and awaitMinDisplayDelay drops
     * the minimum display wait.
     */
    private val adsAvailable: Boolean by lazy { AdsAvailability.isEnabled(premiumConfig) }

    private val _progress = MutableStateFlow(0)
    val progress: StateFlow<Int> = _progress.asStateFlow()

    /**
     * With no replay and one buffer slot that drops the oldest value, emit never suspends, but a
     * collector that subscribes after the emission never receives the map.
     */
    private val _accessLevels = MutableSharedFlow<Map<String, Boolean>>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val accessLevels: SharedFlow<Map<String, Boolean>> = _accessLevels.asSharedFlow()

    /**
     * Filled from fetchAccessLevels before the splash timeout is chosen. emitNavigation sends it,
     * and any true entry makes runAdLogic skip ads.
     */
    var accessLevelsValue: Map<String, Boolean> = emptyMap()

    /**
     * completed is the boolean returned by requestConsent, which is false on denial or on the 10s
     * no-dialog timeout. dialogShown records whether the dialog appeared at all.
     */
    private data class ConsentSplashResult(
        val completed: Boolean,
        val dialogShown: Boolean,
        val elapsedMillis: Long,
    )

    /**
     * Subscription apps get TimeoutConfig.long and all others get TimeoutConfig.default; it serves
     * as the remote config, products and deep link timeout.
     */
    private val defaultTimeoutMs: Long
        get() = if (appConfig.monetization is Monetization.Subscription) {
            TimeoutConfig.long
        } else {
            TimeoutConfig.default
        }

    // No monetization mode supplies a premium configuration.
    private fun resolvePremiumConfig(): PremiumConfig? {
        appConfig.monetization
        appConfig.monetization
        return null
    }

    /**
     * Passing false pauses every progress and active-time wait until true is passed again.
     */
    fun setAdsEnabled(enabled: Boolean) {
        adsEnabled.value = enabled
    }

    /**
     * Runs the whole splash startup: remote config, consent, subscription products,
     * deferred deep link and ads, then emits the navigation event once.
     */
    fun startSubscriptionFlow(
        context: Context,
        includeConsent: Boolean,
        initAds: ((onInitialized: () -> Unit) -> Unit)?,
        accessLevelsToFetch: List<String>,
        onDeepLinkChecked: ((DeepLink?) -> Unit)?,
        onLoadInterstitial: (() -> Any?)?,
    ) {
        // Nothing is cancelled when it ends, so a second call launches a second flow;
        // navigationEmitted still lets only one navigation through.
        viewModelScope.launch {
            val flowStartTime = System.currentTimeMillis()
            // Captured so that the watchdogs, launched in viewModelScope rather than as children,
            // can cancel this whole flow when they fire.
            val flowJob = coroutineContext.job
            this@SplashViewModel.onLoadInterstitial = onLoadInterstitial
            val isSubscription = appConfig.monetization is Monetization.Subscription
            val subscriptionConsent = isSubscription && includeConsent
            // Awaited before anything else, for up to 5s, because resolveSplashTimeout reads
            // accessLevelsValue to choose the timeout.
            accessLevelsValue = fetchAccessLevels(context, accessLevelsToFetch)
            val splashTimeoutMs = resolveSplashTimeout(subscriptionConsent)
            // Passing !includeConsent makes the progress pause for the consent dialog only when
            // consent is part of this flow.
            val progressJob = startProgress(this, splashTimeoutMs, !includeConsent)
            val remoteConfigJob = async { fetchRemoteConfig(context, defaultTimeoutMs) }
            val consentJob = startSubscriptionConsent(this, context, subscriptionConsent)
            val productsJob = startProductsWarmup(context, isSubscription, defaultTimeoutMs)
            // Only non-subscription-consent flows get this watchdog; it waits out the longer of
            // the splash and remote config timeouts, counting active time only.
            val timeoutJob = startTimeoutWatchdog(
                viewModelScope,
                !subscriptionConsent,
                splashTimeoutMs,
                defaultTimeoutMs,
                flowStartTime,
                flowJob,
                progressJob,
            )
            // Only subscription flows with consent get this one; it first waits out the consent
            // timeout, then the rest of the splash timeout.
            val consentTimeoutJob = startConsentTimeoutWatchdog(
                viewModelScope,
                subscriptionConsent,
                splashTimeoutMs,
                TimeoutConfig.consent,
                defaultTimeoutMs,
                flowStartTime,
                flowJob,
                progressJob,
            )
            // Runs as a child coroutine that is never awaited, so navigation can happen before the
            // deep link check finishes.
            launch { checkDeferredDeepLink(context, defaultTimeoutMs, onDeepLinkChecked) }
            // For non-subscription apps with consent, remote config and consent are awaited
            // together here, and the later startup gate skips remote config.
            val awaitedWithConsent = includeConsent && !isSubscription
            if (awaitedWithConsent) {
                awaitRemoteConfigAndConsent(this, context, remoteConfigJob) { timeoutJob?.cancel() }
            }
            // A null result means navigation was already emitted during consent, so both watchdogs
            // are cancelled and the flow stops.
            val remainingMs = awaitConsentBeforeNavigation(
                subscriptionConsent,
                consentJob,
                splashTimeoutMs,
                progressJob,
            ) ?: run {
                timeoutJob?.cancel()
                consentTimeoutJob?.cancel()
                return@launch
            }
            // Started before the startup gate so the minimum display time overlaps with the
            // startup work. For example, with 3000ms remaining and startup taking 1000ms, about
            // 2000ms more is awaited afterwards.
            val minDelayJob = async { waitWhileActive(remainingMs) }
            awaitStartupBeforeNavigation(
                context,
                remoteConfigJob,
                productsJob,
                defaultTimeoutMs,
                isSubscription,
                !awaitedWithConsent,
            )
            // Uses the field rather than the parameter, so a value assigned to the field elsewhere
            // takes effect here.
            runAdLogic(initAds, this@SplashViewModel.onLoadInterstitial)
            awaitMinDisplayDelay(minDelayJob)
            timeoutJob?.cancel()
            consentTimeoutJob?.cancel()
            finishSplash(progressJob, flowStartTime)
        }
    }

    /**
     * Runs a separate consent request and waits for both it and remote config; awaitAll fails if
     * either job fails.
     */
    private suspend fun awaitRemoteConfigAndConsent(
        scope: CoroutineScope,
        context: Context,
        remoteConfigJob: Deferred<Unit>,
        onDialogShown: () -> Unit,
    ) {
        val consentJob = scope.async {
            requestConsent(context) {
                Log.d(tag, "splash: consent dialog shown, cancelling outer timeout")
                // Pausing timers here means the time a user spends on the dialog does not count
                // against the splash or watchdog waits.
                dialogShown.value = true
                onDialogShown()
            }
        }
        Log.d(tag, "splash: awaiting remote config and consent")
        awaitAll(remoteConfigJob, consentJob)
        Log.d(tag, "splash: remote config and consent jobs finished")
        // Cleared only after both jobs end, so timers stay paused for the whole dialog.
        dialogShown.value = false
    }

    private suspend fun awaitMinDisplayDelay(minDelayJob: Deferred<Unit>) {
        // With ads unavailable there is nothing to wait for, so the delay is dropped and
        // navigation proceeds right away.
        if (!adsAvailable) {
            minDelayJob.cancel()
            return
        }
        try {
            minDelayJob.await()
        } catch (e: CancellationException) {
            // Cancelling minDelayJob from elsewhere ends the wait early. ensureActive rethrows
            // only when this coroutine itself was cancelled, so that case is not swallowed.
            currentCoroutineContext().ensureActive()
            Log.d(tag, "splash: minDelayJob was cancelled, ignoring exception")
        }
        Log.d(tag, "splash: min display delay finished")
    }

    // Returns the remaining splash timeout, or null when navigation already happened.
    private suspend fun awaitConsentBeforeNavigation(
        waitForConsent: Boolean,
        consentJob: Deferred<ConsentSplashResult>?,
        baseTimeoutMs: Long,
        progressJob: Job,
    ): Long? {
        // Flows without subscription consent simply use the full base timeout.
        if (!waitForConsent) {
            return baseTimeoutMs
        }
        ErrorLogger.log(
            "subscription consent: awaiting response before navigation gate; initialization jobs are already running",
            "SplashViewModel",
        )
        // A null job also falls back to the base timeout.
        val result = consentJob?.await() ?: return baseTimeoutMs
        // A denial counts as long as the dialog appeared. Only a consent attempt that neither
        // completed nor showed a dialog, such as the 10s no-dialog timeout, forces immediate
        // navigation below.
        if (result.completed || result.dialogShown) {
            // For example, a base of 15000ms with consent taking 4000ms leaves 11000ms. If consent
            // took 20000ms, the result is clamped to 0 and navigation happens now.
            val remainingMs = (baseTimeoutMs - result.elapsedMillis).coerceAtLeast(0L)
            ErrorLogger.log(
                "subscription consent: splash timeout recalculated (base=" + baseTimeoutMs + "ms, consentElapsed=" +
                    result.elapsedMillis + "ms, remaining=" + remainingMs + "ms)",
                "SplashViewModel",
            )
            if (remainingMs == 0L) {
                ErrorLogger.log(
                    "subscription navigation: no remaining splash timeout; navigating after consent response and parallel startup work",
                    "SplashViewModel",
                )
                navigateNow(progressJob)
                return null
            }
            return remainingMs
        }
        ErrorLogger.warn(
            "subscription navigation: consent dialog did not appear before timeout; navigating after parallel startup work",
            "SplashViewModel",
        )
        navigateNow(progressJob)
        return null
    }

    /**
     * Acts as the gate before ads and navigation: it optionally waits for remote config, then
     * optionally for products.
     */
    private suspend fun awaitStartupBeforeNavigation(
        context: Context,
        remoteConfigJob: Deferred<*>,
        productsJob: Job?,
        productsTimeoutMs: Long,
        awaitProducts: Boolean,
        awaitRemoteConfig: Boolean,
    ) {
        if (awaitRemoteConfig) {
            remoteConfigJob.await()
            Log.d(tag, "splash: remote config job finished")
        }
        // When no products job was passed, a warmup is started here so products still load, but it
        // is joined only if awaitProducts is true.
        val warmupJob = productsJob ?: ProductsWarmupManager.startWarmup(context, subscriptionConfig, productsTimeoutMs)
        if (!awaitProducts) {
            if (awaitRemoteConfig) {
                ErrorLogger.log(
                    "subscription products: warmup continues in parallel; onboarding incomplete flow will not await products",
                    "SplashViewModel",
                )
            }
        } else {
            // Joining can take as long as the warmup's own timeout.
            warmupJob?.join()
            ErrorLogger.log("subscription products: existing warmup job completed before navigation gate", "SplashViewModel")
        }
    }

    private fun stopProgress() {
        // Only ends the progress loop; it neither emits navigation nor cancels any job.
        navigated = true
    }

    private suspend fun checkDeferredDeepLink(
        context: Context,
        timeoutMs: Long,
        onDeepLinkChecked: ((DeepLink?) -> Unit)?,
    ) {
        val start = System.currentTimeMillis()
        // The 8000ms cap applies whatever timeoutMs is. On timeout the callback is never invoked
        // and a null link is saved instead.
        val result = withTimeoutOrNull(8000L.milliseconds) {
            val link = DeferredLinkStore.fetch(context, timeoutMs)
            onDeepLinkChecked?.invoke(link)
            Unit
        }
        val elapsed = System.currentTimeMillis() - start
        if (result == null) {
            ErrorLogger.warn("Deferred link: timed out after " + elapsed + "ms", "TelviDex_")
            DeferredLinkStore.save(null)
        } else {
            Log.d(tag, "checkAndProcessDeferredDeepLink: completed in " + elapsed + "ms")
        }
    }

    private suspend fun completeProgress() {
        // Jumps straight to 100 with no animation, as used on the watchdog and early-navigation
        // paths.
        _progress.emit(100)
    }

    private suspend fun animateProgressToEnd() {
        var value = _progress.value
        // Adds 4 per 16ms frame; from 60 that takes 10 frames, about 160ms, before the final 100.
        while (value < 100) {
            value += 4
            _progress.emit(value.coerceAtMost(100))
            delay(16.milliseconds)
        }
        _progress.emit(100)
    }

    private suspend fun fetchRemoteConfig(context: Context, timeoutMs: Long) {
        val start = System.currentTimeMillis()
        // Caps the fetch at 10s; a null result is logged as a timeout but not thrown.
        val result = withTimeoutOrNull(10000L.milliseconds) {
            RemoteConfigManager.fetch(context, timeoutMs)
        }
        val elapsed = System.currentTimeMillis() - start
        if (result == null) {
            ErrorLogger.warn("fetchRemoteConfig: timed out after " + elapsed + "ms", "SplashViewModel")
        } else {
            Log.d(tag, "fetchRemoteConfig: completed in " + elapsed + "ms")
        }
    }

    private suspend fun finishSplash(progressJob: Job, flowStartTime: Long) {
        // Stopping the progress loop first keeps it from emitting values over the animation; the
        // navigation event is sent only after the bar reaches 100.
        stopProgress()
        animateProgressToEnd()
        emitNavigation()
        progressJob.cancel()
        Log.d(tag, "splash: flow completed successfully in " + (System.currentTimeMillis() - flowStartTime) + "ms")
    }

    private suspend fun requestConsent(context: Context, dialogShownCallback: () -> Unit): Boolean {
        val start = System.currentTimeMillis()
        // Requires context to be an Activity because of the cast below. It resumes with the user's
        // answer, or with false when the dialog never appears within 10s.
        val granted = suspendCancellableCoroutine<Boolean> { continuation ->
            EventLogger.logEvent(context, "consent_init", null)
            // Gives up when the consent dialog does not appear in time.
            val timeoutJob = viewModelScope.launch {
                // Launched in viewModelScope, not as a child, so it must be cancelled explicitly
                // on both callbacks.
                delay(10000L.milliseconds)
                if (continuation.isActive) {
                    continuation.resume(false)
                }
            }
            ConsentBase.show(
                context as Activity,
                callback = object : ConsentBase.Callback {
                    override fun onDialogShown() {
                        // Once the dialog is visible the timeout is dropped, so the user may take
                        // as long as needed.
                        timeoutJob.cancel()
                        dialogShownCallback()
                    }

                    override fun onResult(granted: Boolean) {
                        timeoutJob.cancel()
                        // The isActive guard prevents a second resume if the timeout already
                        // resumed with false.
                        if (continuation.isActive) {
                            continuation.resume(granted)
                        }
                    }
                },
            )
        }
        ErrorLogger.log(
            "getConsent: completed in " + (System.currentTimeMillis() - start) + "ms (result=" + granted + ")",
            "SplashViewModel",
        )
        return granted
    }

    private suspend fun fetchAccessLevels(context: Context, accessLevels: List<String>): Map<String, Boolean> {
        val start = System.currentTimeMillis()
        // Checks each level in order. If all of them take longer than 5s together, an empty map is
        // returned, not a partial one, and duplicate names collapse into one key.
        val result = withTimeoutOrNull(5000L.milliseconds) {
            accessLevels.associateWith { level -> PremiumChecker.hasAccess(context, level) }
        }
        Log.d(tag, "isPremium: finished in " + (System.currentTimeMillis() - start) + "ms")
        return result ?: emptyMap()
    }

    private suspend fun navigateNow(progressJob: Job) {
        // Cancels the progress job before setting 100 so the loop cannot emit a lower value
        // afterwards.
        stopProgress()
        progressJob.cancel()
        completeProgress()
        emitNavigation()
    }

    private suspend fun emitNavigation() {
        // Only the first caller emits; later watchdogs or flow ends do nothing here.
        if (navigationEmitted.compareAndSet(false, true)) {
            _accessLevels.emit(accessLevelsValue)
        }
    }

    private fun resolveSplashTimeout(waitForConsent: Boolean): Long {
        val monetization = appConfig.monetization
        // Checks run in order: a Free app with any granted access uses the default timeout, and
        // subscription consent uses the consent timeout. A positive subscription splashTimeoutMs
        // is used next, then TimeoutConfig.long, and any other case gets 60000ms.
        if (monetization == Monetization.Free && accessLevelsValue.values.any { it }) {
            return TimeoutConfig.default
        }
        val isSubscription = monetization is Monetization.Subscription
        if (isSubscription && waitForConsent) {
            return TimeoutConfig.consent
        }
        if (isSubscription && (appConfig.monetization as Monetization.Subscription).splashTimeoutMs > 0L) {
            return (appConfig.monetization as Monetization.Subscription).splashTimeoutMs
        }
        if (isSubscription) {
            return TimeoutConfig.long
        }
        return 60000L
    }

    private suspend fun runAdLogic(
        initAds: ((onInitialized: () -> Unit) -> Unit)?,
        onLoadInters: (() -> Any?)?,
    ) {
        if (!adsAvailable) {
            return
        }
        // Any granted access level skips ad loading entirely.
        if (accessLevelsValue.values.any { it }) {
            return
        }
        val start = System.currentTimeMillis()
        Log.d(tag, "splash: starting ad logic")
        loadAds(initAds, onLoadInters)
        Log.d(tag, "splash: ad logic finished in " + (System.currentTimeMillis() - start) + "ms")
    }

    private suspend fun loadAds(
        initAds: ((onInitialized: () -> Unit) -> Unit)?,
        onLoadInters: (() -> Any?)?,
    ) = suspendCancellableCoroutine<Unit> { continuation ->
        viewModelScope.launch {
            val start = System.currentTimeMillis()
            Log.d(tag, "ads: starting initialization")
            // Null when initAds does not call back within 12s; a null initAds counts as
            // initialized immediately.
            val initialized = withTimeoutOrNull(12000L.milliseconds) {
                suspendCancellableCoroutine<Unit> { ready ->
                    if (initAds == null) {
                        ready.resume(Unit)
                    } else {
                        initAds {
                            if (ready.isActive) {
                                ready.resume(Unit)
                            }
                        }
                    }
                }
            }
            if (initialized != null) {
                try {
                    // Its return value is not used, and a thrown exception is logged and then
                    // treated like success.
                    onLoadInters?.invoke()
                    Log.d(tag, "ads: interstitial load skipped (onLoadInters returned null)")
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                } catch (e: Exception) {
                    ErrorLogger.error("ads: load failed (" + e + ")", "SplashViewModel")
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }
                return@launch
            }
            ErrorLogger.error(
                "ads: initialization timed out or failed after " + (System.currentTimeMillis() - start) + "ms",
                "SplashViewModel",
            )
            if (continuation.isActive) {
                continuation.resume(Unit)
            }
        }
    }

    // Advances progress in 16ms ticks, pausing while the screen is inactive or a dialog is shown.
    private suspend fun runProgress(durationMs: Long, pauseForDialog: Boolean) {
        // Resetting here means a stopProgress call made before this loop starts has no effect.
        navigated = false
        _progress.emit(0)
        val tickMs = 16L
        var elapsed = 0L
        while (elapsed < durationMs && !navigationEmitted.get() && !navigated) {
            val running = adsEnabled.value && !interstitialShowing.value && (!pauseForDialog || !dialogShown.value)
            if (running) {
                // The last step is shortened so elapsed lands exactly on durationMs.
                val step = if (durationMs - elapsed >= tickMs) tickMs else durationMs - elapsed
                delay(step.milliseconds)
                elapsed += step
                val elapsedMs = elapsed.toDouble()
                // The percentage comes from absolute elapsed time, not durationMs. For example,
                // 2500ms gives 27, 9000ms gives (4000/8000×44+55)=77, and 13000ms or more gives
                // 99; with a 10000ms duration the bar stops at 82.
                val percent = if (elapsedMs < 5000.0) {
                    (elapsedMs / 5000.0 * 55.0).toInt()
                } else if (!(elapsedMs < 13000.0)) {
                    99
                } else {
                    ((elapsedMs - 5000.0) / 8000.0 * 44.0 + 55.0).toInt()
                }
                _progress.emit(percent.coerceIn(0, 100))
            } else {
                delay(tickMs.milliseconds)
            }
        }
    }

    private suspend fun runSubscriptionConsent(context: Context): ConsentSplashResult {
        val start = System.currentTimeMillis()
        // Records whether the dialog appeared, which awaitConsentBeforeNavigation uses to keep
        // waiting after a denial.
        val dialogWasShown = AtomicBoolean(false)
        ErrorLogger.log("subscription consent: started (dialog timeout: 10000ms)", "SplashViewModel")
        val completed = requestConsent(context) {
            dialogWasShown.set(true)
            dialogShown.value = true
            ErrorLogger.log(
                "subscription consent: dialog shown after " + (System.currentTimeMillis() - start) + "ms",
                "SplashViewModel",
            )
        }
        val elapsed = System.currentTimeMillis() - start
        // Cleared whether consent completed or timed out, so the paused timers resume.
        dialogShown.value = false
        if (completed) {
            ErrorLogger.log(
                "subscription consent: completed in " + elapsed + "ms (dialogShown=" + dialogWasShown.get() + ")",
                "SplashViewModel",
            )
        }
        return ConsentSplashResult(completed, dialogWasShown.get(), elapsed)
    }

    private fun startTimeoutWatchdog(
        scope: CoroutineScope,
        enabled: Boolean,
        timeoutMs: Long,
        remoteConfigTimeoutMs: Long,
        flowStartTime: Long,
        flowJob: Job,
        progressJob: Job,
    ): Job? {
        if (!enabled) {
            return null
        }
        return scope.launch {
            // Subtracts wall-clock time already spent, then waits the rest in active time. For
            // example, 60000 vs 10000 with 2000ms elapsed waits 58000ms; a negative remainder
            // returns at once.
            waitWhileActive(maxOf(timeoutMs, remoteConfigTimeoutMs) - (System.currentTimeMillis() - flowStartTime))
            navigateNow(progressJob)
            // Navigation is emitted before the flow is cancelled, so the flow's own later steps
            // cannot emit instead.
            flowJob.cancel()
        }
    }

    private fun startConsentTimeoutWatchdog(
        scope: CoroutineScope,
        enabled: Boolean,
        timeoutMs: Long,
        consentTimeoutMs: Long,
        productsTimeoutMs: Long,
        flowStartTime: Long,
        flowJob: Job,
        progressJob: Job,
    ): Job? {
        if (!enabled) {
            return null
        }
        return scope.launch {
            // This first wait pauses while the dialog is shown, so consent time spent on the
            // dialog does not count.
            waitWhileActive(consentTimeoutMs)
            // The remainder is measured from flowStartTime in wall-clock time, which includes the
            // consent wait just done.
            waitWhileActive(maxOf(timeoutMs, productsTimeoutMs) - (System.currentTimeMillis() - flowStartTime))
            navigateNow(progressJob)
            flowJob.cancel()
        }
    }

    private fun startProgress(scope: CoroutineScope, durationMs: Long, ignoreDialog: Boolean): Deferred<Unit> =
        scope.async { runProgress(durationMs, !ignoreDialog) }

    private fun startSubscriptionConsent(
        scope: CoroutineScope,
        context: Context,
        enabled: Boolean,
    ): Deferred<ConsentSplashResult>? {
        // A null result makes awaitConsentBeforeNavigation fall back to the base timeout.
        if (!enabled) {
            return null
        }
        ErrorLogger.log("subscription consent: starting in parallel with splash initialization", "SplashViewModel")
        return scope.async { runSubscriptionConsent(context) }
    }

    private fun startProductsWarmup(context: Context, enabled: Boolean, timeoutMs: Long): Job? {
        if (!enabled) {
            return null
        }
        ErrorLogger.log(
            "subscription products: loading started in parallel with consent (timeout=" + timeoutMs + "ms)",
            "SplashViewModel",
        )
        // The product timeout passed here also bounds the later join in
        // awaitStartupBeforeNavigation.
        return ProductsWarmupManager.startWarmup(context, subscriptionConfig, timeoutMs)
    }

    // Waits in 50ms ticks; time only counts while the screen is active and no dialog is shown.
    private suspend fun waitWhileActive(durationMs: Long) {
        val tickMs = 50L
        var remaining = durationMs
        // Ends early once navigation is emitted; a zero or negative duration returns without
        // delaying.
        while (remaining > 0L && !navigationEmitted.get()) {
            if (adsEnabled.value && !interstitialShowing.value && !dialogShown.value) {
                val step = if (remaining < tickMs) remaining else tickMs
                delay(step.milliseconds)
                remaining -= step
            } else {
                delay(tickMs.milliseconds)
            }
        }
    }


    /**
     * Disables the ad bridges, then starts consent, product warmup and progress in parallel. A
     * main flow job handles access levels, remote config, deep link and ads, while watchdog jobs
     * can cancel it and force navigation.
     */
    private fun CoroutineScope.runStartup(
        context: Context,
        listOfUserAccess: List<String>,
        isConsentGathered: Boolean,
        onDeepLink: ((DeepLink?) -> Unit)?,
        onShowAds: ((onInitialized: () -> Unit) -> Unit)?,
        onBackground: () -> Unit,
    ) {
        launch {
            val mainFlowStartTime = System.currentTimeMillis()

            // disable all SdKBridge
            SDKBridge.getDefaultBridge(context).factory()
            AdBridgeRegistry.disableAllBridges()

            // Subscription monetization alone decides isProUser, which gates consent, products and
            // progress pausing.
            val isProUser = appConfig.monetization is Monetization.Subscription
            val timeout = resolveSplashTimeout(isConsentGathered)
            Log.d(tag, "splash: current timeout set to $timeout")

            // 1. Gathering Consent
            val consentJob = startSubscriptionConsent(this, context, isProUser)

            // 2. Product Load (impacted by timeout)
            val productLoadDeferred = startProductsWarmup(context, isProUser, timeout)

            // 3. Progress Timer Job
            val progressJob = startProgress(this, timeout, isProUser)

            // Declared before mainFlowJob so the lambda passed to awaitRemoteConfigAndConsent can
            // cancel whichever watchdog it holds at that moment.
            var timeoutJob: Job? = null
            lateinit var mainFlowJob: Job
            mainFlowJob = launch {
                // Premium check, ad readiness and remote config run in parallel
                val premiumDeferred = async { fetchAccessLevels(context, listOfUserAccess) }
                // Serves as the minimum display delay; cancelling it lets awaitMinDisplayDelay
                // return early.
                val adReadyDeferred = async { waitWhileActive(timeout) }
                val startupDeferred = async { fetchRemoteConfig(context, mainFlowStartTime) }
                Log.d(tag, "splash: premium, remote config and startup waits started")

                // Access levels must be set before runAdLogic and emitNavigation read them.
                accessLevelsValue = premiumDeferred.await()
                Log.d(tag, "splash: premium check completed")

                // The value is the remaining time returned after consent, and the watchdog below
                // receives timeout minus it. For example, 15000 and 11000 give a 4000ms delay.
                val consentElapsed = awaitConsentBeforeNavigation(
                    isProUser,
                    consentJob,
                    timeout,
                    progressJob,
                ) ?: return@launch
                timeoutJob =
                    launchRewardedPreload(
                        this,
                        isProUser,
                        consentElapsed,
                        timeout,
                        timeout - consentElapsed,
                        mainFlowStartTime,
                        progressJob,
                        mainFlowJob,
                    )

                if (adsAvailable) {
                    // With ads available, another consent request runs alongside remote config,
                    // and its dialog cancels the current watchdog.
                    awaitRemoteConfigAndConsent(this, context, startupDeferred) {
                        timeoutJob?.cancel()
                    }
                } else {
                    // Otherwise remote config is awaited only for isProUser and products only when
                    // isConsentGathered, with the remaining time passed as the products timeout.
                    awaitStartupBeforeNavigation(
                        context,
                        startupDeferred,
                        productLoadDeferred,
                        consentElapsed,
                        isConsentGathered,
                        isProUser
                    )
                }

                // Awaited inline here, so the deep link check delays ads and navigation by up to
                // 8s.
                checkDeferredDeepLink(context, mainFlowStartTime, onDeepLink)

                Log.d(tag, "splash: deferred deep link check finished")
                Log.d(tag, "splash: all initialization jobs completed")

                onLoadInterstitial = {
                    Log.d(tag, "splash: ad is ready, bypassing min display delay")
                    adReadyDeferred.cancel()
                }
                // 4. showAds
                runAdLogic(onShowAds, onBackground)

                awaitMinDisplayDelay(adReadyDeferred)

                // 4. Run Splash Flow & Wait for Result
                finishSplash(progressJob, mainFlowStartTime)
            }
            // Overwrites timeoutJob. This watchdog ends the flow after timeout ms of wall-clock
            // time.
            timeoutJob = launchInterstitialPreload(
                this,
                !isProUser,
                timeout,
                timeout,
                mainFlowStartTime,
                progressJob,
                mainFlowJob
            )
            mainFlowJob.join()

            // Once the main flow has finished or been cancelled, the watchdog must not fire and
            // navigate again.
            timeoutJob?.cancel()
        }
    }

    // Watchdog: ends the splash flow when it is still running after the timeout
    private fun launchInterstitialPreload(
        scope: CoroutineScope,
        isFreeUser: Boolean,
        timeout: Long,
        baseTimeout: Long,
        startTime: Long,
        progressJob: Job,
        mainFlowJob: Job,
    ): Job = scope.launch {
        // Uses plain delay, so unlike waitWhileActive it keeps counting while dialogs,
        // interstitials or disabled ads pause the progress.
        delay(timeout.milliseconds)
        ErrorLogger.error(
            "splash: flow timed out after ${System.currentTimeMillis() - startTime}ms (timeout=${timeout}ms, baseTimeout=${baseTimeout}ms, consentElapsed=0ms)",
            "SplashViewModel"
        )
        // Cancelling progress first stops it from emitting after the jump to 100; emitNavigation
        // is a no-op if the main flow already navigated.
        progressJob.cancel()
        stopProgress()
        completeProgress()
        emitNavigation()
        mainFlowJob.cancel()
    }

    // Watchdog for the remaining time after consent was gathered
    private fun launchRewardedPreload(
        scope: CoroutineScope,
        isProUser: Boolean,
        consentElapsed: Long,
        baseTimeout: Long,
        remainingTimeout: Long,
        startTime: Long,
        progressJob: Job,
        mainFlowJob: Job,
    ): Job = scope.launch {
        // Wall-clock delay; a zero or negative remainder fires immediately.
        delay(remainingTimeout.milliseconds)
        ErrorLogger.error(
            "subscription navigation: post-consent flow timed out after ${System.currentTimeMillis() - startTime}ms (remainingTimeout=${remainingTimeout}ms, baseTimeout=${baseTimeout}ms, consentElapsed=${consentElapsed}ms)",
            "SplashViewModel"
        )
        stopProgress()
        completeProgress()
        // Emits before cancelling the main flow, so this path navigates even though the flow's own
        // finish step never runs.
        emitNavigation()
        progressJob.cancel()
        mainFlowJob.cancel()
    }
}

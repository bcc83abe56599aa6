package app.splash

import ad.AdBridgeRegistry
import android.content.Context
import android.util.Log
import billing.MonetizationState
import core.ErrorLogger
import core.SDKBridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

private class SplashViewModel {

    private fun CoroutineScope.runStartup(
        context: Context,
        listOfUserAccess: List<UserAccessEntity>,
        isConsentGathered: Boolean,
        onDeepLink: kj.k_2,
        onShowAds: kj.k_2,
        onBackground: () -> Unit,
    ) {
        launch {
            // The start time is taken before the bridges are reset, so elapsed times include that
            // work.
            val mainFlowStartTime = System.currentTimeMillis()

            // disable all SdKBridge
            SDKBridge.getDefaultBridge(context).factory()
            AdBridgeRegistry.disableAllBridges()

            // This is read once, so a later state change does not affect this run.
            val isProUser = monetization.state is MonetizationState.SubscriptionState
            val timeout = resolveTimeout(isConsentGathered)
            Log.d(TAG, "splash: current timeout set to $timeout")

            // 1. Gathering Consent
            val consentJob = launchConsentInParallel(this, context, isProUser)

            // 2. Product Load (impacted by timeout)
            val productLoadDeferred = launchProductsLoad(context, isProUser, timeout)

            // 3. Progress Timer Job
            val progressJob = launchProgressLoop(this, timeout, isProUser)

            var timeoutJob: Job? = null
            // Declared before assignment because mainFlowJob's own block passes mainFlowJob to the
            // post-consent watchdog.
            lateinit var mainFlowJob: Job
            mainFlowJob = launch {
                // Premium check, ad readiness and remote config run in parallel
                val premiumDeferred = async { fetchAccessLevels(context, listOfUserAccess) }
                val adReadyDeferred = async { awaitAdReady() }
                val startupDeferred = async { fetchRemoteConfig(context, mainFlowStartTime) }
                Log.d(TAG, "splash: premium, remote config and startup waits started")

                setAccessLevels(premiumDeferred.await())
                Log.d(TAG, "splash: premium check completed")

                // A null result ends the main flow here, before any post-consent watchdog, ad or
                // deep-link step.
                val consentElapsed = awaitSubscriptionConsent(
                    isProUser,
                    consentJob,
                    timeout,
                    progressJob,
                ) ?: return@launch
                // This watchdog is launched in mainFlowJob's scope, so mainFlowJob, and the join
                // below, stay open until it fires or is cancelled. Example: timeout 8000 and
                // consentElapsed 3000 give a 5000 ms delay, and a negative remainder makes delay
                // return at once.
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

                if (isAdsAllowed) {
                    awaitConsentAndInit(this, context, startupDeferred) {
                        timeoutJob?.cancel()
                    }
                } else {
                    awaitProductsWarmup(
                        context,
                        startupDeferred,
                        productLoadDeferred,
                        consentElapsed,
                        isConsentGathered,
                        isProUser
                    )
                }

                awaitDeferredDeepLink(context, mainFlowStartTime, onDeepLink)

                Log.d(TAG, "splash: deferred deep link check finished")
                Log.d(TAG, "splash: all initialization jobs completed")

                // This is registered before awaitMinDisplayDelay, which receives the same
                // adReadyDeferred that this callback cancels.
                setOnLoadInterstitial {
                    Log.d(TAG, "splash: ad is ready, bypassing min display delay")
                    adReadyDeferred.cancel()
                }
                // 4. showAds
                showAds(onShowAds, onBackground)

                awaitMinDisplayDelay(adReadyDeferred)

                // 4. Run Splash Flow & Wait for Result
                runSplashFlow(progressJob, mainFlowStartTime)
            }
            // The whole-run watchdog lives in the outer scope. The same timeout is passed as
            // baseTimeout because no consent time is subtracted yet.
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

            // This cancels whichever watchdog timeoutJob holds last, and runs only after
            // mainFlowJob has ended, normally or by cancellation.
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
        delay(timeout.milliseconds)
        ErrorLogger.logError(
            "splash: flow timed out after ${System.currentTimeMillis() - startTime}ms (timeout=${timeout}ms, baseTimeout=${baseTimeout}ms, consentElapsed=0ms)",
            "SplashViewModel"
        )
        progressJob.cancel()
        onFlowTimeout()
        finishTimedOutFlow()
        markFlowFinished()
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
        delay(remainingTimeout.milliseconds)
        ErrorLogger.logError(
            "subscription navigation: post-consent flow timed out after ${System.currentTimeMillis() - startTime}ms (remainingTimeout=${remainingTimeout}ms, baseTimeout=${baseTimeout}ms, consentElapsed=${consentElapsed}ms)",
            "SplashViewModel"
        )
        onFlowTimeout()
        finishTimedOutFlow()
        markFlowFinished()
        progressJob.cancel()
        // This watchdog is a child of mainFlowJob, so this call also cancels it and must stay
        // last.
        mainFlowJob.cancel()
    }
}

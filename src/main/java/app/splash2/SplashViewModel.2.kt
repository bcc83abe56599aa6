package app.splash2

import android.content.Context
import android.util.Log
import ac.AdTimeouts
import jj.ResultCallback2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeoutOrNull
import oe.AdsBootstrap
import uc.AdSdk
import yb.ConfigState

/**
 * Splash flow: runs the initialization jobs concurrently under an overall timeout.
 */
class SplashViewModel {
    /**
     * Runs in the caller's scope, so each async child belongs to it. The block under
     * withTimeoutOrNull yields true only when it ends within maxMs of flowStartTime. A timeout
     * gives null and a late finish gives false, and both fall through to the fallback steps at the
     * end.
     */
    private suspend fun CoroutineScope.splashFlowCoroutine(
        context: Context,
        onAdClosed: () -> Unit,
        adResultCallback: ResultCallback2,
        accessCounts: List<String>,
        products: List<String>,
        isAppOpenSplashOnLaunch: Boolean,
        onDeeplinkFetchResultCallback: ResultCallback2
    ) {
        // Taken before bootstrap, so every elapsed figure and the values passed to fetchBlocking
        // and telviDexCheckStartBridge count from the same start.
        val flowStartTime = System.currentTimeMillis()
        // 1. Initial Setup
        AdsBootstrap.getInstance(context).initialize()
        AdSdk.init()

        // Read once here to pick the overall budget. It is read again after the premium check, so
        // the two choices can differ.
        val initialConfigState = configBridge.state()
        // Checked in order: Loading with any true entry gives the default timeout. Ready gives the
        // app-open timeout when isAppOpenSplashOnLaunch is set, else the ready timeout. Any other
        // state, including Loading with no true entry, gets 60000 ms.
        val maxMs = if (initialConfigState == ConfigState.Loading && placementMap.values.any { isAvailable -> isAvailable }) {
            AdTimeouts.defaultTimeoutMs()
        } else if (initialConfigState is ConfigState.Ready && isAppOpenSplashOnLaunch) {
            AdTimeouts.appOpenTimeoutMs()
        } else if (initialConfigState is ConfigState.Ready) {
            AdTimeouts.readyTimeoutMs()
        } else {
            60000L
        }

        Log.d(logTag, "splash: current timeout set to $maxMs")

        // Started outside the timeout block so the progress animation covers the whole budget.
        // Both the success and the timeout paths cancel it.
        val progressJob = async { animateToFinishBlocking(maxMs) }
        val result = withTimeoutOrNull(maxMs) {
            // Replaces placementMap, so the ad-logic check below sees this result, not the map
            // used to choose maxMs.
            placementMap = checkPremiumBlocking(context, accessCounts)
            Log.d(logTag, "splash: premium check completed")

            val minDisplayDelayMs =
                if (configBridge.state() is ConfigState.Ready) AdTimeouts.readyTimeoutMs() else AdTimeouts.defaultTimeoutMs()

            // Runs the minimum display time alongside the other work. It is later joined or
            // cancelled, never awaited.
            val minDisplayJob = async {
                awaitMinDisplayDelay(minDisplayDelayMs)
            }
            val remoteConfigJob = async {
                fetchBlocking(
                    context,
                    flowStartTime
                )
            }

            // Jobs left unawaited here still belong to the timeout block's scope. The block cannot
            // return until they finish, and a timeout cancels them.
            if (!isAdStateInitializedCheckAfterConfigAndConsentAsync()) {
                val productJob = async {
                    checkProReconciledBlocking(
                        context,
                        products,
                        maxMs
                    )
                }

                if (isAppOpenSplashOnLaunch) {
                    productJob.await()
                    Log.d(logTag, "splash: product fetch completed")
                }
            } else {
                val adsJob = async { adsStarter(context) }
                Log.d(logTag, "splash: awaiting remote config and consent")
                awaitAll(remoteConfigJob, adsJob)
                Log.d(logTag, "splash: remote config and consent jobs finished")
            }

            val deeplinkJob = async {
                telviDexCheckStartBridge(
                    context,
                    flowStartTime,
                    onDeeplinkFetchResultCallback
                )
            }

            // Awaited after either branch above, so the deep link check always finishes before the
            // ad steps.
            deeplinkJob.await()
            Log.d(logTag, "splash: deferred deep link check finished")

            Log.d(logTag, "splash: all initialization jobs completed")

            // A ready interstitial cancels the minimum-delay job, so the later join returns at
            // once.
            setInterstitialCallback {
                Log.d(
                    logTag,
                    "splash: ad is ready, bypassing min display delay"
                )
                minDisplayJob.cancel()
            }

            // 5. Ad Logic
            if (isAdStateInitializedCheckAfterConfigAndConsentAsync() &&
                !placementMap.values.any { isAvailable -> isAvailable }
            ) {
                val adLogicStartTime = System.currentTimeMillis()
                Log.d(logTag, "splash: starting ad logic")
                loadInterstitialAds(adResultCallback, onAdClosed)
                Log.d(
                    logTag,
                    "splash: ad logic finished in ${System.currentTimeMillis() - adLogicStartTime}ms"
                )
            }
            // Joining a job already cancelled by the interstitial callback returns at once.
            // Without initialized ad state, the delay is dropped.
            if (isAdStateInitializedCheckAfterConfigAndConsentAsync()) {
                minDisplayJob.join()
                Log.d(logTag, "splash: min display delay finished")
            } else {
                minDisplayJob.cancel()
            }
            stopLoading()
            onAdFinished()
            premiumAccess()
            progressJob.cancel()
            val elapsed = System.currentTimeMillis() - flowStartTime
            Log.d(logTag, "splash: flow completed successfully in ${elapsed}ms")
            // With maxMs 5000, finishing at 4200 ms gives true and the method returns. Finishing
            // at 5100 ms gives false and the fallback runs.
            elapsed <= maxMs
        }

        if (result == true) return
        Log.d(
            logTag,
            "splash: flow timed out after ${System.currentTimeMillis() - flowStartTime}ms (timeout: ${maxMs}ms)"
        )

        // Fallback runs fillBlocking first, then the same closing steps as the success path, in a
        // different order.
        fillBlocking()
        premiumAccess()
        stopLoading()
        progressJob.cancel()
    }
}

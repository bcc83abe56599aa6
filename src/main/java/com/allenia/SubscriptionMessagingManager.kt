/*
 * Runs one guarded Google Play Billing in-app messaging check for subscriptions and reports each
 * step to a listener and to analytics. requestMessage moves the state from Idle to Running under a
 * lock. A coroutine on the main dispatcher then connects a BillingClient and asks it to show
 * transactional in-app messages; when a subscription status update comes back, it queries access
 * levels through PremiumHelper. Runs that complete end through finishRun, checkAccessLevels or
 * finishWithEvent, which set the state to Idle or to Checked and then emit closing events. The
 * state, the current client and the job sit behind one lock shared with disconnect, so a path that
 * no longer owns the current client returns without emitting.
 */
package com.allenia

import analytics.AnalyticsLogger
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.InAppMessageResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineStart
import premium.helper.PremiumHelper

/**
 * One instance handles at most one run at a time; config supplies runOncePerSession, which decides
 * whether a finished run blocks later ones, and enableDebugLogs.
 */
class SubscriptionMessagingManager(
    context: Context,
    private val config: SubscriptionMessagingConfig = SubscriptionMessagingConfig()
) {
    /**
     * Turns the two startConnection callbacks, or an exception thrown by the call, into one value
     * that startBillingFlow can switch on.
     */
    private sealed class ConnectionResult {
        object Disconnected : ConnectionResult()
        data class Failed(val throwable: Throwable) : ConnectionResult()
        data class SetupFinished(val result: BillingResult) : ConnectionResult()
    }

    /**
     * Holds the result of a showInAppMessages request: the listener's result, a non-OK
     * BillingResult returned directly by the call, or an exception it threw.
     */
    private sealed class InAppResult {
        data class Response(val result: InAppMessageResult) : InAppResult()
        data class RequestRejected(val result: BillingResult) : InAppResult()
        data class Failed(val throwable: Throwable) : InAppResult()
    }

    /**
     * Idle accepts a request, Running rejects it with AlreadyRunning, and Checked rejects it with
     * AlreadyCheckedThisSession until disconnect(destroy = true) resets it.
     */
    private enum class State {
        Idle,
        Running,
        Checked
    }

    /**
     * The BillingClient and PremiumHelper get the application context, not the activity passed to
     * requestMessage.
     */
    private val appContext = context.applicationContext
    /**
     * SupervisorJob keeps one failed run from cancelling the scope, so later requests can still
     * launch; Main.immediate skips re-dispatch when the caller is already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * state, billingClient and job are read and written together under this lock; they are also
     * volatile.
     */
    private val lock = Any()
    @Volatile
    private var state = State.Idle
    @Volatile
    private var billingClient: BillingClient? = null
    @Volatile
    private var job: Job? = null

    /**
     * Cancels the running operation and releases the BillingClient.
     *
     * @param destroy If true, the session state is reset to idle even after a completed check.
     * If false (default), only a running process is reset.
     */
    fun disconnect(destroy: Boolean = false) {
        // The job is taken and cleared in one locked step, then cancelled outside the lock.
        val currentJob = synchronized(lock) { job.also { job = null } }
        currentJob?.cancel()
        // This also cancels every other child of the scope, such as a pending launch that would
        // emit a skip event.
        scope.coroutineContext.cancelChildren()
        // Example: after a completed run with runOncePerSession, disconnect() keeps Checked, while
        // disconnect(true) returns to Idle; a client still held is closed either way.
        resetConnection(force = destroy)
    }

    /**
     * Requests an in-app message if needed.
     *
     * @param activity Activity used for the in-app messaging flow.
     * @param listener Receives [SubscriptionMessagingEvent] updates.
     * @return `true` when this request starts a process, `false` when the event is returned immediately.
     */
    fun requestMessage(
        activity: Activity,
        accessLevels: Array<String>,
        listener: SubscriptionMessagingListener
    ): Boolean {
        // A non-null event means the state was not Idle, so no run starts.
        val skippedEvent = tryStartRun()

        if (skippedEvent != null) {
            // The skip event goes through the scope, so a later disconnect can cancel it if it has
            // not run yet.
            scope.launch { emit(listener, skippedEvent) }
            return false
        }

        // LAZY lets setJob record the job before the body runs; with Main.immediate on the main
        // thread the body would otherwise run up to its first suspension inside launch.
        val newJob = scope.launch(start = CoroutineStart.LAZY) {
            startBillingFlow(activity, listener, accessLevels)
        }
        setJob(newJob)
        // clearJob removes the job only if it is still the recorded one.
        newJob.invokeOnCompletion { clearJob(newJob) }
        newJob.start()
        return true
    }

    private fun tryStartRun(): SubscriptionMessagingEvent? {
        synchronized(lock) {
            return when (state) {
                State.Idle -> {
                    state = State.Running
                    null
                }

                State.Running -> {
                    if (config.enableDebugLogs) Log.i("SubscriptionMessaging", "Skip: Process is already running.")
                    SubscriptionMessagingEvent.AlreadyRunning
                }

                State.Checked -> {
                    if (config.enableDebugLogs) Log.i("SubscriptionMessaging", "Skip: Already checked in this session.")
                    SubscriptionMessagingEvent.AlreadyCheckedThisSession
                }
            }
        }
    }

    private suspend fun startBillingFlow(
        activity: Activity,
        listener: SubscriptionMessagingListener,
        accessLevels: Array<String>
    ) {
        var createdClient: BillingClient? = null
        try {
            // alreadyChecked = false returns the state to Idle, so a later request can try again
            // even with runOncePerSession.
            if (!isActivityReady(activity)) {
                if (config.enableDebugLogs) Log.w("SubscriptionMessaging", "Activity is not in a valid state to show messaging.")
                finishWithEvent(listener, SubscriptionMessagingEvent.ActivityNotReady, alreadyChecked = false)
                return
            }

            val client = buildBillingClient(listener)
            createdClient = client
            // Publishing the client makes it the one that finishRun, checkAccessLevels and
            // isCurrentClient test ownership against.
            synchronized(lock) { billingClient = client }

            emit(listener, SubscriptionMessagingEvent.Started)
            emit(listener, SubscriptionMessagingEvent.BillingConnectionStarted)

            when (val connection = awaitConnection(client)) {
                ConnectionResult.Disconnected -> {
                    finishRun(
                        client = client,
                        listener = listener,
                        event = SubscriptionMessagingEvent.BillingServiceDisconnected,
                        checked = true
                    )
                }

                is ConnectionResult.Failed -> {
                    finishRun(
                        client = client,
                        listener = listener,
                        event = SubscriptionMessagingEvent.Failed(connection.throwable),
                        checked = true
                    )
                }

                is ConnectionResult.SetupFinished -> {
                    // If disconnect cleared or replaced the client while connecting, the run ends
                    // here with no events, since disconnect already handled the client.
                    if (!isCurrentClient(client)) return

                    val status = toBillingStatus(connection.result)
                    emit(listener, SubscriptionMessagingEvent.BillingSetupFinished(status))

                    // A non-OK setup ends the run as checked, so with runOncePerSession a setup
                    // failure also blocks further requests this session.
                    if (connection.result.responseCode != BillingResponseCode.OK) {
                        finishRun(
                            client = client,
                            listener = listener,
                            event = SubscriptionMessagingEvent.BillingSetupFailed(status),
                            checked = true
                        )
                        return
                    }

                    showInAppMessage(activity, client, listener, accessLevels)
                }
            }
        } catch (t: CancellationException) {
            // On cancellation the client is released only if it is still current, no events are
            // emitted, and the exception is rethrown so the coroutine ends as cancelled.
            releaseClient(createdClient)
            throw t
        } catch (t: Throwable) {
            // A null client means the failure came before a client existed, so finishWithEvent
            // sets the state without any ownership check.
            val client = createdClient
            if (client != null) {
                finishRun(
                    client = client,
                    listener = listener,
                    event = SubscriptionMessagingEvent.Failed(t),
                    checked = true
                )
            } else {
                finishWithEvent(listener, SubscriptionMessagingEvent.Failed(t), alreadyChecked = true)
            }
        }
    }

    private suspend fun awaitConnection(
        billingClient: BillingClient
    ): ConnectionResult = suspendCancellableCoroutine { continuation ->
        try {
            // Only the first callback resumes; a disconnect reported after setup finishes fails
            // the isActive check and is ignored.
            billingClient.startConnection(
                object : BillingClientStateListener {
                    override fun onBillingSetupFinished(result: BillingResult) {
                        if (continuation.isActive) {
                            continuation.resume(ConnectionResult.SetupFinished(result))
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                        if (continuation.isActive) {
                            continuation.resume(ConnectionResult.Disconnected)
                        }
                    }
                }
            )
        } catch (t: Throwable) {
            if (continuation.isActive) continuation.resume(ConnectionResult.Failed(t))
        }

        // If the run is cancelled while waiting for setup, the connection is ended.
        continuation.invokeOnCancellation { closeClient(billingClient) }
    }

    private suspend fun showInAppMessage(
        activity: Activity,
        billingClient: BillingClient,
        listener: SubscriptionMessagingListener,
        accessLevels: Array<String>
    ) {
        // Checked again because the connection may take a while; checked = false leaves the state
        // Idle so a later request can retry.
        if (!isActivityReady(activity)) {
            if (config.enableDebugLogs) Log.w("SubscriptionMessaging", "Activity is not in a valid state to show messaging.")
            finishRun(
                client = billingClient,
                listener = listener,
                event = SubscriptionMessagingEvent.ActivityNotReady,
                checked = false
            )
            return
        }

        // Only the TRANSACTIONAL category is requested.
        val params = InAppMessageParams.newBuilder()
            .addInAppMessageCategoryToShow(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL)
            .build()

        emit(listener, SubscriptionMessagingEvent.MessageDisplayRequested)

        when (val response = requestInAppMessage(billingClient, activity, params, listener)) {
            is InAppResult.Failed -> {
                finishRun(
                    client = billingClient,
                    listener = listener,
                    event = SubscriptionMessagingEvent.Failed(response.throwable),
                    checked = true
                )
            }

            is InAppResult.RequestRejected -> {
                finishRun(
                    client = billingClient,
                    listener = listener,
                    event = SubscriptionMessagingEvent.MessageRequestRejected(toBillingStatus(response.result)),
                    checked = true
                )
            }

            is InAppResult.Response -> {
                val event = toSubscriptionEvent(response.result)
                // Only a status update continues to the access-level query; every other response
                // ends the run.
                if (event is SubscriptionMessagingEvent.SubscriptionStatusUpdated) {
                    checkAccessLevels(billingClient, listener, event, accessLevels)
                } else {
                    finishRun(
                        client = billingClient,
                        listener = listener,
                        event = event,
                        checked = true
                    )
                }
            }
        }
    }

    private suspend fun requestInAppMessage(
        client: BillingClient,
        activity: Activity,
        params: InAppMessageParams,
        listener: SubscriptionMessagingListener
    ): InAppResult = suspendCancellableCoroutine { continuation ->
        val requestResult = try {
            // The call returns a BillingResult for the request itself; the message outcome arrives
            // later through the listener.
            client.showInAppMessages(
                activity,
                params,
                InAppMessageResponseListener { result ->
                    if (continuation.isActive) {
                        continuation.resume(InAppResult.Response(result))
                    }
                }
            )
        } catch (t: Throwable) {
            if (continuation.isActive) continuation.resume(InAppResult.Failed(t))
            // The continuation was already resumed with the failure, so the rest of the block is
            // skipped.
            return@suspendCancellableCoroutine
        }

        val requestStatus = toBillingStatus(requestResult)
        emit(listener, SubscriptionMessagingEvent.MessageRequestSubmitted(requestStatus))

        // On OK the coroutine stays suspended until the listener fires; nothing here times out, so
        // the run stays Running until it fires or disconnect cancels it.
        if (requestResult.responseCode != BillingResponseCode.OK &&
            continuation.isActive
        ) {
            continuation.resume(InAppResult.RequestRejected(requestResult))
        }
    }

    private fun toSubscriptionEvent(result: InAppMessageResult): SubscriptionMessagingEvent {
        if (config.enableDebugLogs) {
            // Only whether a token is present is logged, not the token itself.
            val hasPurchaseToken = !result.purchaseToken.isNullOrBlank()
            Log.d("SubscriptionMessaging", "InAppMessageResult received: responseCode=${result.responseCode}, hasPurchaseToken=$hasPurchaseToken")
        }
        
        // A null or blank token becomes null; any code other than the two handled ones becomes
        // UnknownMessageResponse carrying the raw code.
        return when (result.responseCode) {
            InAppMessageResult.InAppMessageResponseCode.NO_ACTION_NEEDED -> SubscriptionMessagingEvent.NoActionNeeded
            InAppMessageResult.InAppMessageResponseCode.SUBSCRIPTION_STATUS_UPDATED -> 
                SubscriptionMessagingEvent.SubscriptionStatusUpdated(result.purchaseToken.takeIf { !it.isNullOrBlank() })
            else -> 
                SubscriptionMessagingEvent.UnknownMessageResponse(result.responseCode, result.purchaseToken.takeIf { !it.isNullOrBlank() })
        }
    }

    private fun onPurchasesUpdated(
        listener: SubscriptionMessagingListener,
        result: BillingResult,
        purchases: List<Purchase>?
    ) {
        // Purchases are not processed, only counted; a null list counts as 0.
        emit(
            listener,
            SubscriptionMessagingEvent.PurchaseUpdateIgnored(
                result = toBillingStatus(result),
                purchaseCount = purchases?.size.orZero()
            )
        )
    }

    private fun toBillingStatus(result: BillingResult): BillingStatus =
        BillingStatus(
            responseCode = result.responseCode,
            debugMessage = result.debugMessage.orEmpty()
        )

    private fun buildBillingClient(listener: SubscriptionMessagingListener): BillingClient {
        val pendingPurchasesParams = PendingPurchasesParams.newBuilder()
            .enableOneTimeProducts()
            .build()

        return BillingClient.newBuilder(appContext)
            .setListener { result, purchases ->
                onPurchasesUpdated(listener, result, purchases)
            }
            .enablePendingPurchases(pendingPurchasesParams)
            .build()
    }

    private fun finishRun(
        client: BillingClient,
        listener: SubscriptionMessagingListener,
        event: SubscriptionMessagingEvent,
        checked: Boolean
    ) {
        synchronized(lock) {
            // A stale client or a run that has already ended returns without emitting, so each
            // run's closing events go out at most once.
            if (billingClient != client || state != State.Running) return
            billingClient = null
            // Example: with runOncePerSession true, checked = true gives Checked and checked =
            // false gives Idle; with it false, the result is always Idle.
            state = if (config.runOncePerSession && checked) State.Checked else State.Idle
        }

        // Events go out after the lock is released, in the order outcome, ConnectionClosed,
        // Finished.
        emit(listener, event)
        closeClient(client)
        emit(listener, SubscriptionMessagingEvent.ConnectionClosed)
        emit(listener, SubscriptionMessagingEvent.Finished)
    }

    private suspend fun checkAccessLevels(
        billingClient: BillingClient,
        listener: SubscriptionMessagingListener,
        updatedEvent: SubscriptionMessagingEvent.SubscriptionStatusUpdated,
        accessLevels: Array<String>
    ) {
        // The run is marked finished before the query suspends, so a concurrent finish path
        // returns and the state is Checked whatever the query returns.
        synchronized(lock) {
            if (billingClient != this.billingClient || state != State.Running) return
            this.billingClient = null
            state = if (config.runOncePerSession) State.Checked else State.Idle
        }

        emit(listener, updatedEvent)
        // Suspends until PremiumHelper calls back.
        val accessLevelsMap = queryAccessLevels(listener, accessLevels)
        emit(listener, SubscriptionMessagingEvent.AccessLevelCheckFinished(accessLevelsMap))
        // The connection stays open until the access-level query has returned.
        closeClient(billingClient)
        emit(listener, SubscriptionMessagingEvent.ConnectionClosed)
        emit(listener, SubscriptionMessagingEvent.Finished)
    }

    private suspend fun queryAccessLevels(
        listener: SubscriptionMessagingListener,
        accessLevels: Array<String>
    ): Map<String, Boolean> {
        emit(listener, SubscriptionMessagingEvent.AccessLevelCheckStarted)
        
        // No cancellation handler is set; a callback arriving after cancellation fails the
        // isActive check and is dropped.
        return suspendCancellableCoroutine { continuation ->
            if (accessLevels.isEmpty()) {
                // If no specific levels provided, check the premium status
                PremiumHelper.hasAccessLevel(appContext, arrayOf("premium")) { map ->
                    if (continuation.isActive) {
                        // The result has only the "premium" key; a missing or non-true value
                        // becomes false, so a callback map without "premium" gives
                        // {premium=false}.
                        continuation.resume(mapOf("premium" to (map["premium"] == true)))
                    }
                }
            } else {
                PremiumHelper.hasAccessLevel(appContext, accessLevels) { accessLevelsMap ->
                    if (continuation.isActive) {
                        // A non-empty request returns PremiumHelper's map unchanged.
                        continuation.resume(accessLevelsMap)
                    }
                }
            }
        }
    }

    private fun resetConnection(force: Boolean) {
        val old = synchronized(lock) {
            val current = billingClient
            billingClient = null
            // Example: Running becomes Idle; Checked stays Checked unless force is true.
            if (force || state == State.Running) state = State.Idle
            current
        }
        // The client is closed outside the lock.
        if (old != null) closeClient(old)
    }

    // Releases the client only if it is still the current one; a null client just resets a running state.
    private fun releaseClient(client: BillingClient?) {
        val toClose = synchronized(lock) {
            if (client == null) {
                if (state == State.Running) state = State.Idle
                null
            } else if (billingClient == client) {
                billingClient = null
                if (state == State.Running) state = State.Idle
                client
            } else {
                null
            }
        }
        if (toClose != null) closeClient(toClose)
    }

    private fun finishWithEvent(
        listener: SubscriptionMessagingListener,
        event: SubscriptionMessagingEvent,
        alreadyChecked: Boolean
    ) {
        synchronized(lock) {
            // The state is set whatever it was, without a client ownership check.
            state = if (config.runOncePerSession && alreadyChecked) State.Checked else State.Idle
        }
        emit(listener, event)
        emit(listener, SubscriptionMessagingEvent.Finished)
    }

    private fun closeClient(client: BillingClient) {
        try {
            // Failures are logged and swallowed so that finish paths still emit ConnectionClosed
            // and Finished.
            client.endConnection()
        } catch (t: Throwable) {
            Log.w("SubscriptionMessaging", "Billing connection close failed.", t)
        }
    }

    private fun setJob(newJob: Job?) {
        if (newJob == null) return
        synchronized(lock) { job = newJob }
    }

    private fun clearJob(finishedJob: Job?) {
        if (finishedJob == null) return
        // Identity comparison keeps an older job's completion from clearing a newer job.
        synchronized(lock) { if (job === finishedJob) job = null }
    }

    /**
     * The client must be the same instance and the run must still be Running.
     */
    private fun isCurrentClient(client: BillingClient): Boolean =
        synchronized(lock) { billingClient === client && state == State.Running }

    private fun emit(listener: SubscriptionMessagingListener, event: SubscriptionMessagingEvent) {
        // Analytics is logged before the listener is called; a logging failure is caught, so the
        // listener still receives the event.
        logEvent(event)
        if (config.enableDebugLogs) {
            val debugMessage = when (event) {
                is SubscriptionMessagingEvent.BillingSetupFinished -> "Billing Setup Finished: ${event.result.responseCode} (${event.result.debugMessage})"
                is SubscriptionMessagingEvent.MessageRequestSubmitted -> "Message Request Submitted: ${event.result.responseCode} (${event.result.debugMessage})"
                is SubscriptionMessagingEvent.MessageRequestRejected -> "Message Request Rejected: ${event.result.responseCode} (${event.result.debugMessage})"
                is SubscriptionMessagingEvent.Failed -> "Process Failed: ${event.throwable.message}"
                is SubscriptionMessagingEvent.NoActionNeeded -> "No Action Needed: Billing client returned NO_ACTION_NEEDED"
                else -> event.javaClass.simpleName
            }
            Log.d("SubscriptionMessaging", "Event: $debugMessage")
        }
        // The listener is called on the thread that emits the event.
        listener.onEvent(event)
    }

    private fun logEvent(event: SubscriptionMessagingEvent) {
        val (name, params) = toAnalyticsEvent(event)
        runCatching {
            AnalyticsLogger.logEvent(name, params)
        }.onFailure { e ->
            Log.w("SubscriptionMessaging", "Firebase event log failed: $name", e)
        }
    }

    private fun toAnalyticsEvent(event: SubscriptionMessagingEvent): Pair<String, Bundle?> {
        // Example: AccessLevelCheckFinished with {premium=true, pro=false} logs access_level_count
        // 2 and has_active_access 1; Failed logs the exception's simple class name, cut to 100
        // characters.
        return when (event) {
            SubscriptionMessagingEvent.Started -> "sub_msg_started" to null
            SubscriptionMessagingEvent.BillingConnectionStarted -> "sub_msg_billing_connect" to null
            is SubscriptionMessagingEvent.BillingSetupFinished -> "sub_msg_billing_setup" to responseCodeBundle(event.result.responseCode)
            is SubscriptionMessagingEvent.BillingSetupFailed -> "sub_msg_billing_setup_failed" to responseCodeBundle(event.result.responseCode)
            SubscriptionMessagingEvent.MessageDisplayRequested -> "sub_msg_display_request" to null
            is SubscriptionMessagingEvent.MessageRequestSubmitted -> "sub_msg_request_submitted" to responseCodeBundle(event.result.responseCode)
            is SubscriptionMessagingEvent.MessageRequestRejected -> "sub_msg_request_rejected" to responseCodeBundle(event.result.responseCode)
            SubscriptionMessagingEvent.NoActionNeeded -> "sub_msg_no_action" to null
            is SubscriptionMessagingEvent.SubscriptionStatusUpdated -> "sub_msg_status_updated" to null
            SubscriptionMessagingEvent.AccessLevelCheckStarted -> "sub_msg_access_check_started" to null
            is SubscriptionMessagingEvent.AccessLevelCheckFinished -> "sub_msg_access_check_finished" to bundleOf(
                "access_level_count" to event.accessLevels.size,
                "has_active_access" to (event.accessLevels.values.any { it }).toInt()
            )
            is SubscriptionMessagingEvent.UnknownMessageResponse -> "sub_msg_unknown_response" to responseCodeBundle(event.responseCode)
            is SubscriptionMessagingEvent.PurchaseUpdateIgnored -> "sub_msg_purchase_update_ignored" to bundleOf(
                "response_code" to event.result.responseCode,
                "purchase_count" to event.purchaseCount
            )
            SubscriptionMessagingEvent.BillingServiceDisconnected -> "sub_msg_service_disconnected" to null
            SubscriptionMessagingEvent.AlreadyRunning -> "sub_msg_already_running" to null
            SubscriptionMessagingEvent.AlreadyCheckedThisSession -> "sub_msg_already_checked" to null
            SubscriptionMessagingEvent.ActivityNotReady -> "sub_msg_activity_not_ready" to null
            SubscriptionMessagingEvent.ConnectionClosed -> "sub_msg_connection_closed" to null
            SubscriptionMessagingEvent.Finished -> "sub_msg_finished" to null
            is SubscriptionMessagingEvent.Failed -> "sub_msg_failed" to bundleOf(
                "error_type" to event.throwable.javaClass.simpleName.take(100)
            )
        }
    }

    private fun responseCodeBundle(responseCode: Int): Bundle =
        bundleOf("response_code" to responseCode)

    private fun Boolean.toInt(): Int = if (this) 1 else 0

    /**
     * Turns a null size into 0.
     */
    private fun Int?.orZero(): Int = this ?: 0

    private fun isActivityReady(activity: Activity): Boolean {
        // A missing window or decor view means the activity is not ready.
        val window = activity.window ?: return false
        val decorView = window.decorView ?: return false
        // All four must hold: not finishing, not destroyed, decor view attached and a window token
        // present.
        return !activity.isFinishing &&
            !activity.isDestroyed &&
            decorView.isAttachedToWindow &&
            decorView.windowToken != null
    }
}

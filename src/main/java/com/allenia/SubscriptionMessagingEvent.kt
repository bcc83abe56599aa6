/*
 * Defines a closed set of event values. Events without data are singleton objects, while events
 * carrying a BillingStatus, access map, purchase count, token or throwable are data classes.
 * Because the class is sealed, a when over it can be exhaustive without an else branch.
 */
package com.allenia

sealed class SubscriptionMessagingEvent {
    /**
     * Object events are single instances, so they can be compared by identity and carry no
     * per-event data.
     */
    object Started : SubscriptionMessagingEvent()
    object AlreadyRunning : SubscriptionMessagingEvent()
    object AlreadyCheckedThisSession : SubscriptionMessagingEvent()
    object ActivityNotReady : SubscriptionMessagingEvent()
    object BillingConnectionStarted : SubscriptionMessagingEvent()

    data class BillingSetupFinished(
        val result: BillingStatus,
    ) : SubscriptionMessagingEvent()

    object BillingServiceDisconnected : SubscriptionMessagingEvent()

    data class BillingSetupFailed(
        val result: BillingStatus,
    ) : SubscriptionMessagingEvent()

    object AccessLevelCheckStarted : SubscriptionMessagingEvent()

    /**
     * Maps string keys to boolean flags; nothing here stops the map from being empty.
     */
    data class AccessLevelCheckFinished(
        val accessLevels: Map<String, Boolean>,
    ) : SubscriptionMessagingEvent()

    data class MessageRequestSubmitted(
        val result: BillingStatus,
    ) : SubscriptionMessagingEvent()

    data class MessageRequestRejected(
        val result: BillingStatus,
    ) : SubscriptionMessagingEvent()

    object MessageDisplayRequested : SubscriptionMessagingEvent()

    /**
     * Pairs the billing status with a count of purchases.
     */
    data class PurchaseUpdateIgnored(
        val result: BillingStatus,
        val purchaseCount: Int,
    ) : SubscriptionMessagingEvent()

    /**
     * The token is nullable, so consumers must handle an event with no token.
     */
    data class SubscriptionStatusUpdated(
        val purchaseToken: String?,
    ) : SubscriptionMessagingEvent()

    data class UnknownMessageResponse(
        val responseCode: Int,
        val purchaseToken: String?,
    ) : SubscriptionMessagingEvent()

    object NoActionNeeded : SubscriptionMessagingEvent()
    object ConnectionClosed : SubscriptionMessagingEvent()
    /**
     * Throwable does not override equals, so two Failed events are equal only when they hold the
     * same throwable object, unless a subclass overrides equals.
     */
    data class Failed(
        val throwable: Throwable,
    ) : SubscriptionMessagingEvent()

    object Finished : SubscriptionMessagingEvent()
}

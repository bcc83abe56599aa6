package com.allenia

/**
 * Receives every [SubscriptionMessagingEvent] of a subscription-messaging run, on the main thread.
 */
fun interface SubscriptionMessagingListener {
    fun onEvent(event: SubscriptionMessagingEvent)
}

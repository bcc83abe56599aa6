/*
 * Holds two boolean settings: runOncePerSession defaults to true, enableDebugLogs to false.
 */
package com.allenia

data class SubscriptionMessagingConfig(
    val runOncePerSession: Boolean = true,
    val enableDebugLogs: Boolean = false,
)

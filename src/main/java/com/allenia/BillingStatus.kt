/*
 * Pairs an integer response code with a debug message.
 */
package com.allenia

data class BillingStatus(
    val responseCode: Int,
    val debugMessage: String,
)

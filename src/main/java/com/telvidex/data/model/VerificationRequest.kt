/*
 * Carries the entered code with email, config id and device id; adjust_id is optional.
 */
package com.telvidex.data.model

data class VerificationRequest(
    val configId: String,
    val email: String,
    val otp: String,
    val deviceId: String,
    val adjust_id: String? = null
)

/*
 * Carries a config id and email for a one-time password request.
 */
package com.telvidex.data.model

data class OtpRequest(
    val configId: String,
    val email: String
)

/*
 * OTP call reply; built in Kotlin without arguments, it reads unsuccessful with null message and
 * data.
 */
package com.telvidex.data.model

data class OtpResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: String? = null
)

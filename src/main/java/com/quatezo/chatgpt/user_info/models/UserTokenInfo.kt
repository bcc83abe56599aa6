package com.quatezo.chatgpt.user_info.models

import credit.CreditMode
import json.JsonKey

data class UserTokenInfo(
    @JsonKey("creditMode") val creditMode: String,
    @JsonKey("nextResetDate") val nextResetDate: String,
    @JsonKey("features") val features: Features?,
    @JsonKey("renewable") val renewable: Int? = -1,
    @JsonKey("purchased") val purchased: Int? = -1,
    @JsonKey("total") val total: Int? = -1,
    @JsonKey("renewalPeriod") val renewalPeriod: String? = null
) {

    // Falls back to token_based when the raw value is not a known credit mode
    val creditModeValue: CreditMode
        get() {
            // Recomputed on every read, so an unknown mode prints a stack trace each time.
            return try {
                // valueOf matches exact constant names, case included.
                creditMode.let { CreditMode.valueOf(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                CreditMode.token_based
            }
        }
}

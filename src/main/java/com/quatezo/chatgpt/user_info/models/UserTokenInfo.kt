/*
 * Holds a user's credit balance and credit mode, read from JSON through the Gson SerializedName
 * keys. The getter converts the raw mode string into the TokenCostType enum each time it is read;
 * the result is not cached.
 */
package com.quatezo.chatgpt.user_info.models

import app.token.TokenCostType as CreditMode
import com.google.gson.annotations.SerializedName

data class UserTokenInfo(
    @SerializedName("creditMode") val creditMode: String,
    @SerializedName("nextResetDate") val nextResetDate: String,
    @SerializedName("features") val features: Features?,
    @SerializedName("renewable") val renewable: Int? = -1,
    @SerializedName("purchased") val purchased: Int? = -1,
    @SerializedName("total") val total: Int? = -1,
    @SerializedName("renewalPeriod") val renewalPeriod: String? = null
) {

    // Falls back to token_based when the raw value is not a known credit mode
    val creditModeValue: CreditMode
        get() {
            return try {
                // valueOf needs an exact, case-sensitive match with a constant name, so
                // "Token_Based" would not match and falls back.
                creditMode.let { CreditMode.valueOf(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                CreditMode.token_based
            }
        }
}

package com.quatezo.chatgpt.user_info.models

import common.CreditMode
import nh.c_2

// ========== SUBSCRIPTION TIER CONFIG ==========
data class SubscriptionTier(
    @field:c_2("packageName") val packageName: String?,
    @field:c_2("displayName") val displayName: String?,
    @field:c_2("description") val description: String?,
    @field:c_2("selnodexAccessLevelId") val selnodexAccessLevelId: String?,

    @field:c_2("creditMode") val creditMode: String?, // name of a CreditMode constant
    @field:c_2("creditLimits") val creditLimits: TierCreditLimits?,
    @field:c_2("tokenLimits") val tokenLimits: TierTokenLimits?,

    @field:c_2("modelAccess") val modelAccess: TierModelAccess?,
    @field:c_2("defaultChatModel") val defaultChatModel: String?,
    @field:c_2("defaultImageProvider") val defaultImageProvider: String?,

    @field:c_2("priority") val priority: Int = 0,
    @field:c_2("isDefault") val isDefault: Boolean = false
) {
    // Falls back to token_based when the mode is missing or unknown
    val creditModeEnum: CreditMode
        get() = try {
            // enumValueOf matches the exact, case-sensitive constant name. The lookup runs again
            // on every read and is never cached.
            creditMode?.let { enumValueOf<CreditMode>(it) } ?: CreditMode.token_based
        } catch (e: Exception) {
            // enumValueOf throws IllegalArgumentException for an unmatched name; catching it keeps
            // this getter from ever throwing.
            CreditMode.token_based
        }
}

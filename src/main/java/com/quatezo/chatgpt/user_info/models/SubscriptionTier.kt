/*
 * Gson-mapped settings for one subscription tier: credit and token allowances, per-feature model
 * access, and the default chat model and image provider. Each nested block is nullable, so a tier
 * can leave any of them out. priority and isDefault have constructor defaults of 0 and false.
 * creditModeEnum turns the raw creditMode string into an enum again on every read.
 */
package com.quatezo.chatgpt.user_info.models

import app.token.TokenCostType as CreditMode
import com.google.gson.annotations.SerializedName

// ========== SUBSCRIPTION TIER CONFIG ==========
data class SubscriptionTier(
    @field:SerializedName("packageName") val packageName: String?,
    @field:SerializedName("displayName") val displayName: String?,
    @field:SerializedName("description") val description: String?,
    @field:SerializedName("selnodexAccessLevelId") val selnodexAccessLevelId: String?,

    @field:SerializedName("creditMode") val creditMode: String?, // name of a CreditMode constant
    @field:SerializedName("creditLimits") val creditLimits: TierCreditLimits?,
    @field:SerializedName("tokenLimits") val tokenLimits: TierTokenLimits?,

    @field:SerializedName("modelAccess") val modelAccess: TierModelAccess?,
    @field:SerializedName("defaultChatModel") val defaultChatModel: String?,
    @field:SerializedName("defaultImageProvider") val defaultImageProvider: String?,

    @field:SerializedName("priority") val priority: Int = 0,
    @field:SerializedName("isDefault") val isDefault: Boolean = false
) {
    // Falls back to token_based when the mode is missing or unknown
    val creditModeEnum: CreditMode
        get() = try {
            // enumValueOf needs the exact, case-sensitive constant name, so a near miss in case
            // throws and is caught below, while a null creditMode reaches token_based through the
            // elvis operator.
            creditMode?.let { enumValueOf<CreditMode>(it) } ?: CreditMode.token_based
        } catch (e: Exception) {
            CreditMode.token_based
        }
}

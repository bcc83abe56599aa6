/*
 * Per-tier credit allowances, one integer count per feature kind; each count has a constructor
 * default of 0 when built in Kotlin.
 */
package com.quatezo.chatgpt.user_info.models

import com.google.gson.annotations.SerializedName

data class TierCreditLimits(
    @field:SerializedName("dailyCredits") val dailyCredits: Int = 0,
    @field:SerializedName("imageGenerationCredits") val imageGenerationCredits: Int = 0,
    @field:SerializedName("huggingCredits") val huggingCredits: Int = 0,
    @field:SerializedName("whatsappCredits") val whatsappCredits: Int = 0
)

package com.quatezo.chatgpt.user_info.models

import nh.c_2

/**
 * Each count is zero unless it is passed in.
 */
data class TierCreditLimits(
    @field:c_2("dailyCredits") val dailyCredits: Int = 0,
    @field:c_2("imageGenerationCredits") val imageGenerationCredits: Int = 0,
    @field:c_2("huggingCredits") val huggingCredits: Int = 0,
    @field:c_2("whatsappCredits") val whatsappCredits: Int = 0
)

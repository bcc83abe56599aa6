package com.quatezo.chatgpt.user_info.models

import nh.c_2

/**
 * renewalPeriod has no default, so it must be passed, even as null.
 */
data class TierTokenLimits(
    @field:c_2("renewableTokens") val renewableTokens: Int = 0,
    @field:c_2("renewalPeriod") val renewalPeriod: String?
)

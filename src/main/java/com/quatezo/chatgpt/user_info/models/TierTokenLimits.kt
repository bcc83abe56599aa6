/*
 * Renewable token allowance, with its renewal period held as an unparsed string.
 */
package com.quatezo.chatgpt.user_info.models

import com.google.gson.annotations.SerializedName

data class TierTokenLimits(
    @field:SerializedName("renewableTokens") val renewableTokens: Int = 0,
    @field:SerializedName("renewalPeriod") val renewalPeriod: String?
)

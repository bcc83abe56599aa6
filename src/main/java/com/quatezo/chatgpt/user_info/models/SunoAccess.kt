/*
 * Gson model that only flags whether Suno access is enabled.
 */
package com.quatezo.chatgpt.user_info.models

import com.google.gson.annotations.SerializedName

data class SunoAccess(
    @field:SerializedName("enabled") val enabled: Boolean = false
)

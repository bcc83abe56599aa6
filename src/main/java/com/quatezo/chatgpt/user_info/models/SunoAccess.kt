package com.quatezo.chatgpt.user_info.models

import nh.c_2

/**
 * Constructed without arguments, Suno access is off.
 */
data class SunoAccess(
    @field:c_2("enabled") val enabled: Boolean = false
)

package com.quatezo.chatgpt.user_info.models

import nh.c_2

/**
 * Any section may be null, so callers must handle absent chat, image or suno.
 */
data class TierModelAccess(
    @field:c_2("chat") val chat: ChatAccess?,
    @field:c_2("image") val image: ImageAccess?,
    @field:c_2("suno") val suno: SunoAccess?
)

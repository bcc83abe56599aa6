/*
 * Groups chat, image and Suno access settings; any of the three may be null.
 */
package com.quatezo.chatgpt.user_info.models

import com.google.gson.annotations.SerializedName

data class TierModelAccess(
    @field:SerializedName("chat") val chat: ChatAccess?,
    @field:SerializedName("image") val image: ImageAccess?,
    @field:SerializedName("suno") val suno: SunoAccess?
)

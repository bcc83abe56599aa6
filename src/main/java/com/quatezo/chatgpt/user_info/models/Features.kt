/*
 * Groups one FeatureDetails per feature key (chat, image, video, suno, whatsapp); each entry is
 * nullable, so a feature missing from the JSON stays null rather than failing.
 */
package com.quatezo.chatgpt.user_info.models

import com.google.gson.annotations.SerializedName

data class Features(
    @SerializedName("chat") val chat : FeatureDetails?,
    @SerializedName("image") val image : FeatureDetails?,
    @SerializedName("video") val video :FeatureDetails?,
    @SerializedName("suno") val suno : FeatureDetails?,
    @SerializedName("whatsapp") val whatsapp : FeatureDetails?
)

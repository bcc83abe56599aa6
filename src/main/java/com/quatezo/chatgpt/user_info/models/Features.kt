package com.quatezo.chatgpt.user_info.models

import nh.c_2

/**
 * A null feature is not the same as one whose counts are all zero.
 */
data class Features(
    @c_2("chat") val chat : FeatureDetails?,
    @c_2("image") val image : FeatureDetails?,
    @c_2("video") val video :FeatureDetails?,
    @c_2("suno") val suno : FeatureDetails?,
    @c_2("whatsapp") val whatsapp : FeatureDetails?
)

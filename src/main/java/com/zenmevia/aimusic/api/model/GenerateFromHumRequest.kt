package com.zenmevia.aimusic.api.model

/**
 * Request for generating music from humming/recording
 */

data class GenerateFromHumRequest(
    val audioFilePath: String,  // Local path of recorded audio file
    val style: String?,
    val title: String?,
    val negativeTags: String = "",
    val instrumental: Boolean = true,
    val packageName: String,
    val generationType: String
) : ModelRequestBase(packageName)

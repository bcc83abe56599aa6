package com.zenmevia.aimusic.api.model

/**
 * Request for creating lyrics
 */

data class CreateLyricsRequest(
    val prompt: String,
    val packageName: String,
    val firebaseToken: String?,
    val generationType: String?
) : ModelRequestBase(packageName)

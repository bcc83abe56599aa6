/*
 * Voice training request with voice and recorded song paths; packageName is passed by position as
 * the base pkgName.
 */
package com.zenmevia.aimusic.api.model

data class VoiceTrainRequest(
    val voiceFilePath: String,
    val voiceName: String,
    val recordedSongFilePath: String,
    val packageName: String,
    val firebaseToken: String?,
    val generationType: String?
) : ModelRequestBase(packageName)

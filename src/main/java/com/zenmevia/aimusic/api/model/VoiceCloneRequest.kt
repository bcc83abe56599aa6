/*
 * Voice clone request; packageName becomes the base pkgName, and model starts as V5_5.
 */
package com.zenmevia.aimusic.api.model

data class VoiceCloneRequest(
    val audioFilePath: String,
    val modelName: String,
    val packageName: String,
    val firebaseToken: String?,
    val generationType: String?
) : ModelRequestBase(pkgName = packageName)

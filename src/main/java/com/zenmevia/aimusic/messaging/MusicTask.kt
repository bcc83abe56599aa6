/*
 * Gson model of one music generation task record, with the JSON keys "_id" and "__v" mapped onto
 * id and version.
 */
package com.zenmevia.aimusic.messaging

import com.google.gson.annotations.SerializedName

/**
 * Every field but request and result defaults to null, so callers must pass those two explicitly,
 * though null is allowed.
 */
data class MusicTask(
    @field:SerializedName("_id") val id: String? = null,
    val taskId: String? = null,
    val packageName: String? = null,
    val userId: String? = null,
    val firebaseToken: String? = null,
    val sunoId: String? = null,
    val status: String? = null,
    val transactionId: String? = null,
    val provider: String? = null,
    val generationType: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    @field:SerializedName("__v") val version: Int? = null,
    val request: MusicRequest?,
    val result: MusicResult?
)

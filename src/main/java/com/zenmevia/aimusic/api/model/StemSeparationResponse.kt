/*
 * Stem separation reply; with no SerializedName, Gson expects camelCase keys such as taskId and
 * createdAt.
 */
package com.zenmevia.aimusic.api.model

data class StemSeparationResponse(
    val taskId: String?,
    val status: String?,
    val type: String?,
    val stems: StemSeparationStems?,
    val createdAt: String?,
    val completedAt: String?,
)

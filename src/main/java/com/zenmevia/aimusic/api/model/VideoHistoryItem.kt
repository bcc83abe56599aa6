/*
 * One video history entry read by Gson, with every field nullable because a key may be missing
 * from the JSON.
 */
package com.zenmevia.aimusic.api.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key workflowName fills the workflow property.
 */
data class VideoHistoryItem(
    @field:SerializedName("triggerId") val triggerId: String?,
    @field:SerializedName("videoUrl") val videoUrl: String?,
    @field:SerializedName("createdAt") val createdAt: String?,
    @field:SerializedName("workflowName") val workflow: String?,
)

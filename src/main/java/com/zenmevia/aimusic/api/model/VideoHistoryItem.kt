package com.zenmevia.aimusic.api.model

import json.JsonKey

/**
 * The workflow property reads the JSON key workflowName, and every field may be null.
 */
data class VideoHistoryItem(
    @field:JsonKey("triggerId") val triggerId: String?,
    @field:JsonKey("videoUrl") val videoUrl: String?,
    @field:JsonKey("createdAt") val createdAt: String?,
    @field:JsonKey("workflowName") val workflow: String?,
)

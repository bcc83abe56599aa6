package com.zenmevia.aimusic.api.model

import json.JsonKey

/**
 * data may be null as well as empty, so treat both as no history.
 */
data class VideoHistoryResponse(
    @field:JsonKey("data") val data: List<VideoHistoryItem>?
)

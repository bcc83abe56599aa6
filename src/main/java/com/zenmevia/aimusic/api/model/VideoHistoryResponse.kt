/*
 * Gson wrapper for the history list, whose data is nullable so the list may be absent.
 */
package com.zenmevia.aimusic.api.model

import com.google.gson.annotations.SerializedName

data class VideoHistoryResponse(
    @field:SerializedName("data") val data: List<VideoHistoryItem>?
)

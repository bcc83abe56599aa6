/*
 * One history entry parsed by Gson; audioFiles nests SongFileItem entries, and createdAt is kept
 * as a raw string rather than parsed into a time.
 */
package com.zenmevia.aimusic.api.model

import com.google.gson.annotations.SerializedName

data class SongHistoryItem(
    @SerializedName("taskId") val taskId: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("duration") val duration: Double?,
    @SerializedName("audioFiles") val audioFiles: List<SongFileItem>?,
    @SerializedName("coverImageUrl") val coverImageUrl: String?,
    @SerializedName("createdAt") val createdAt: String?
)

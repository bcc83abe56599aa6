package com.zenmevia.aimusic.api.model

import nh.c_2

/**
 * createdAt stays a raw string, and audioFiles may be null or empty.
 */
data class SongHistoryItem(
    @c_2("taskId") val taskId: String?,
    @c_2("title") val title: String?,
    @c_2("duration") val duration: Double?,
    @c_2("audioFiles") val audioFiles: List<SongFileItem>?,
    @c_2("coverImageUrl") val coverImageUrl: String?,
    @c_2("createdAt") val createdAt: String?
)

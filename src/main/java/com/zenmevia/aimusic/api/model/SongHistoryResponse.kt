package com.zenmevia.aimusic.api.model

import nh.c_2

/**
 * A null data list and an empty one both mean no history items.
 */
data class SongHistoryResponse(
    @c_2("data") val data: List<SongHistoryItem>?
)

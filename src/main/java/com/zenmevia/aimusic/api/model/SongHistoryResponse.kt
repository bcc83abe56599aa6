/*
 * Wraps the history list under the JSON key data, which may be null.
 */
package com.zenmevia.aimusic.api.model

import com.google.gson.annotations.SerializedName

data class SongHistoryResponse(
    @SerializedName("data") val data: List<SongHistoryItem>?
)

/*
 * One song file that Gson reads from the keys fileType, url and mimeType; each may be null.
 */
package com.zenmevia.aimusic.api.model

import com.google.gson.annotations.SerializedName

data class SongFileItem(
    @SerializedName("fileType") val fileType: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("mimeType") val mimeType: String?
)

package com.zenmevia.aimusic.api.model

import nh.c_2

/**
 * Every field is nullable, so callers must handle a missing url or type.
 */
data class SongFileItem(
    @c_2("fileType") val fileType: String?,
    @c_2("url") val url: String?,
    @c_2("mimeType") val mimeType: String?
)

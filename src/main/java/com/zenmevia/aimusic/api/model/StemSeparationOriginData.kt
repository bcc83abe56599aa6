package com.zenmevia.aimusic.api.model

import nh.c_2

/**
 * Every field is nullable, so readers must handle any missing value.
 */
data class StemSeparationOriginData(
    val id: String?,
    val duration: Double?,
    @c_2("audio_url")
    val audioUrl: String?,
    @c_2("stem_type_group_name")
    val stemTypeGroupName: String?,
)

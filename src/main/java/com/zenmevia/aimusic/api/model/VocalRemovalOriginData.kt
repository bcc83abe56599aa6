/*
 * Describes one origin_data entry: an audio segment's id, duration, URL and stem group name, each
 * nullable.
 */
package com.zenmevia.aimusic.api.model

import com.google.gson.annotations.SerializedName

data class VocalRemovalOriginData(
    val id: String?,
    val duration: Double?,
    @SerializedName("audio_url")
    val audioUrl: String?,
    @SerializedName("stem_type_group_name")
    val stemTypeGroupName: String?
)

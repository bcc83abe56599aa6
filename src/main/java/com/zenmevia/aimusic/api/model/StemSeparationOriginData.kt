/*
 * Gson-mapped entry of origin_data in a stem separation result; JSON keys missing from a reply
 * leave fields null.
 */
package com.zenmevia.aimusic.api.model

import com.google.gson.annotations.SerializedName

data class StemSeparationOriginData(
    val id: String?,
    val duration: Double?,
    @SerializedName("audio_url")
    val audioUrl: String?,
    @SerializedName("stem_type_group_name")
    val stemTypeGroupName: String?,
)

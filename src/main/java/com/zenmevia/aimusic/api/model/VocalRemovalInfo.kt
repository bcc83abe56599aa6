/*
 * Holds the Gson-mapped result of splitting a track into stems: one optional URL per separated
 * part, the source and vocal URLs, and a list of per-segment entries. Every field defaults to
 * null, so a key missing from the JSON leaves its property null.
 */
package com.zenmevia.aimusic.api.model

import com.google.gson.annotations.SerializedName

data class VocalRemovalInfo(
    @SerializedName("backing_vocals_url")
    val backingVocalsUrl: String? = null,
    @SerializedName("bass_url")
    val bassUrl: String? = null,
    @SerializedName("brass_url")
    val brassUrl: String? = null,
    @SerializedName("drums_url")
    val drumsUrl: String? = null,
    @SerializedName("fx_url")
    val fxUrl: String? = null,
    @SerializedName("guitar_url")
    val guitarUrl: String? = null,
    @SerializedName("instrumental_url")
    val instrumentalUrl: String? = null,
    @SerializedName("keyboard_url")
    val keyboardUrl: String? = null,
    @SerializedName("percussion_url")
    val percussionUrl: String? = null,
    @SerializedName("strings_url")
    val stringsUrl: String? = null,
    @SerializedName("synth_url")
    val synthUrl: String? = null,
    @SerializedName("woodwinds_url")
    val woodwindsUrl: String? = null,
    // 原始音轨信息，每段音频的类型通过 stemTypeGroupName 标识。
    @SerializedName("origin_data")
    val originData: List<VocalRemovalOriginData>? = null,
    @SerializedName("origin_url")
    val originUrl: String? = null,
    @SerializedName("vocal_url")
    val vocalUrl: String? = null
)

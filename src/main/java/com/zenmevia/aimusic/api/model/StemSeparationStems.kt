/*
 * Gson model of the stem URLs in a separation result, each read from a snake_case key, for example
 * vocal_url into vocalUrl. A stem the reply leaves out stays null, so callers must check each URL
 * on its own. originData holds a list of StemSeparationOriginData entries rather than a single
 * URL.
 */
package com.zenmevia.aimusic.api.model

import com.google.gson.annotations.SerializedName

/**
 * No field is required, so an object with every URL null is still a valid result.
 */
data class StemSeparationStems(
    @SerializedName("vocal_url")
    val vocalUrl: String?,
    @SerializedName("backing_vocals_url")
    val backingVocalsUrl: String?,
    @SerializedName("drums_url")
    val drumsUrl: String?,
    @SerializedName("bass_url")
    val bassUrl: String?,
    @SerializedName("guitar_url")
    val guitarUrl: String?,
    @SerializedName("keyboard_url")
    val keyboardUrl: String?,
    @SerializedName("percussion_url")
    val percussionUrl: String?,
    @SerializedName("strings_url")
    val stringsUrl: String?,
    @SerializedName("synth_url")
    val synthUrl: String?,
    @SerializedName("fx_url")
    val fxUrl: String?,
    @SerializedName("brass_url")
    val brassUrl: String?,
    @SerializedName("woodwinds_url")
    val woodwindsUrl: String?,
    @SerializedName("origin_url")
    val originUrl: String?,
    @SerializedName("origin_data")
    val originData: List<StemSeparationOriginData>?,
)

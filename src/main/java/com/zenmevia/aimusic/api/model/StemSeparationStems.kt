package com.zenmevia.aimusic.api.model

import nh.c_2

/**
 * Each stem URL is nullable on its own, so any subset may be present. originData may be null or an
 * empty list.
 */
data class StemSeparationStems(
    @c_2("vocal_url")
    val vocalUrl: String?,
    @c_2("backing_vocals_url")
    val backingVocalsUrl: String?,
    @c_2("drums_url")
    val drumsUrl: String?,
    @c_2("bass_url")
    val bassUrl: String?,
    @c_2("guitar_url")
    val guitarUrl: String?,
    @c_2("keyboard_url")
    val keyboardUrl: String?,
    @c_2("percussion_url")
    val percussionUrl: String?,
    @c_2("strings_url")
    val stringsUrl: String?,
    @c_2("synth_url")
    val synthUrl: String?,
    @c_2("fx_url")
    val fxUrl: String?,
    @c_2("brass_url")
    val brassUrl: String?,
    @c_2("woodwinds_url")
    val woodwindsUrl: String?,
    @c_2("origin_url")
    val originUrl: String?,
    @c_2("origin_data")
    val originData: List<StemSeparationOriginData>?,
)

/*
 * Holds one split-stem record keyed by song task id, with optional status and type text, one URL
 * per separated part, origin data as JSON text, a file path and a creation time.
 */
package com.zenmevia.aimusic.database.model

/**
 * Only songTaskId lacks a default, so a record can be built from that id alone. Every other field
 * is nullable and defaults to null.
 */
data class SplitStemEntity(
    val songTaskId: String,

    val taskId: String? = null,

    val title: String? = null,

    val imageUrl: String? = null,

    val status: String? = null,

    val type: String? = null,

    val vocalUrl: String? = null,

    val backingVocalsUrl: String? = null,

    val drumsUrl: String? = null,

    val bassUrl: String? = null,

    val guitarUrl: String? = null,

    val keyboardUrl: String? = null,

    val percussionUrl: String? = null,

    val stringsUrl: String? = null,

    val synthUrl: String? = null,

    val fxUrl: String? = null,

    val brassUrl: String? = null,

    val woodwindsUrl: String? = null,

    val originUrl: String? = null,

    val originDataJson: String? = null,

    val filePath: String? = null,

    val createdAt: Long? = null
)

/*
 * Gson-mapped record for a single prompt or track payload; every field is nullable and defaults to
 * null, so keys missing from the JSON leave their field null.
 */
package com.zenmevia.aimusic.messaging

import com.google.gson.annotations.SerializedName

data class PromptData(
    @SerializedName("error_message") val errorMessage: String? = null,
    val status: String? = null,
    val prompt: String? = null,
    val text: String? = null,
    val title: String? = null,
    @SerializedName("audio_url") val audioUrl: String? = null,
    @SerializedName("source_audio_url") val sourceAudioUrl: String? = null,
    @SerializedName("stream_audio_url") val streamAudioUrl: String? = null,
    @SerializedName("source_stream_audio_url") val sourceStreamAudioUrl: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("source_image_url") val sourceImageUrl: String? = null,
    val id: String? = null,
    val duration: Double? = null,
    @SerializedName("model_name") val modelName: String? = null,
    val tags: String? = null,
    val createTime: Long? = null
)

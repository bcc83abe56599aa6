package com.zenmevia.aimusic.messaging

import json.JsonKey

data class PromptData(
    @JsonKey("error_message") val errorMessage: String? = null,
    val status: String? = null,
    val prompt: String? = null,
    val text: String? = null,
    val title: String? = null,
    @JsonKey("audio_url") val audioUrl: String? = null,
    @JsonKey("source_audio_url") val sourceAudioUrl: String? = null,
    @JsonKey("stream_audio_url") val streamAudioUrl: String? = null,
    @JsonKey("source_stream_audio_url") val sourceStreamAudioUrl: String? = null,
    @JsonKey("image_url") val imageUrl: String? = null,
    @JsonKey("source_image_url") val sourceImageUrl: String? = null,
    val id: String? = null,
    val duration: Double? = null,
    @JsonKey("model_name") val modelName: String? = null,
    val tags: String? = null,
    val createTime: Long? = null
)

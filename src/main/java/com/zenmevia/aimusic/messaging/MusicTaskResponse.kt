package com.zenmevia.aimusic.messaging

import json.JsonKey

// --- Data Classes ---
class MusicTaskResponse {

    /**
     * Both "audio_url" and "audioUrl" keys map to separate fields, so readers should check both;
     * either may be null.
     */
    data class GeneratedSongData(
        @field:JsonKey("id") val id: String?,
        @field:JsonKey("title") val title: String?,
        @field:JsonKey("audio_url") val audio_url: String?,
        @field:JsonKey("audioUrl") val audioUrl: String?,
        @field:JsonKey("image_url") val imageUrl: String?,
        @field:JsonKey("duration") val duration: Double?,
        @field:JsonKey("createTime") val createTime: Long?,
        @field:JsonKey("tags") val tags: String?,
        @field:JsonKey("prompt") val prompt: String?,
        @field:JsonKey("model_name") val modelName: String?,
        @field:JsonKey("stream_audio_url") val streamAudioUrl: String?,
        @field:JsonKey("source_audio_url") val sourceAudioUrl: String?,
        @field:JsonKey("source_image_url") val sourceImageUrl: String?,
        @field:JsonKey("source_stream_audio_url") val sourceStreamAudioUrl: String?
    )

    /**
     * The "data" key holds the song list, which may be null rather than empty.
     */
    data class TaskStatusData(
        @field:JsonKey("task_id") val taskId: String?,
        @field:JsonKey("callbackType") val callbackType: String?,
        @field:JsonKey("data") val songs: List<GeneratedSongData>?
    )

    /**
     * code is the only non-nullable field in these classes.
     */
    data class TaskStatusResponse(
        @field:JsonKey("code") val code: Int,
        @field:JsonKey("msg") val msg: String?,
        @field:JsonKey("data") val data: TaskStatusData?
    )
}

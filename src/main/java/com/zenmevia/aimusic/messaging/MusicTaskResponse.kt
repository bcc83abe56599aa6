/*
 * Gson models for a task status reply, nested so that parsing TaskStatusResponse fills a
 * TaskStatusData, which in turn fills a list of GeneratedSongData. The enclosing class holds no
 * state and only groups the three types under one name.
 */
package com.zenmevia.aimusic.messaging

import com.google.gson.annotations.SerializedName

// --- Data Classes ---
class MusicTaskResponse {

    /**
     * The "audio_url" and "audioUrl" keys are kept as separate properties, so whichever spelling
     * the payload uses lands in its own field and readers must check both.
     */
    data class GeneratedSongData(
        @field:SerializedName("id") val id: String?,
        @field:SerializedName("title") val title: String?,
        @field:SerializedName("audio_url") val audio_url: String?,
        @field:SerializedName("audioUrl") val audioUrl: String?,
        @field:SerializedName("image_url") val imageUrl: String?,
        @field:SerializedName("duration") val duration: Double?,
        @field:SerializedName("createTime") val createTime: Long?,
        @field:SerializedName("tags") val tags: String?,
        @field:SerializedName("prompt") val prompt: String?,
        @field:SerializedName("model_name") val modelName: String?,
        @field:SerializedName("stream_audio_url") val streamAudioUrl: String?,
        @field:SerializedName("source_audio_url") val sourceAudioUrl: String?,
        @field:SerializedName("source_image_url") val sourceImageUrl: String?,
        @field:SerializedName("source_stream_audio_url") val sourceStreamAudioUrl: String?
    )

    /**
     * The JSON "data" key at this level holds the song list and is exposed as songs.
     */
    data class TaskStatusData(
        @field:SerializedName("task_id") val taskId: String?,
        @field:SerializedName("callbackType") val callbackType: String?,
        @field:SerializedName("data") val songs: List<GeneratedSongData>?
    )

    /**
     * code is the only non-nullable field here, while msg and the nested data may come back null.
     */
    data class TaskStatusResponse(
        @field:SerializedName("code") val code: Int,
        @field:SerializedName("msg") val msg: String?,
        @field:SerializedName("data") val data: TaskStatusData?
    )
}

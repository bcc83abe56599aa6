/*
 * Converts sample song entries into SongEntity rows and recognises them later by task id. Initial
 * samples all get one shared task id, while loaded-more songs get an id built from their media
 * type. isSongTask matches only the second kind.
 */
package com.zenmevia.aimusic.api.model

import androidx.annotation.Keep
import app.song.model.SongEntity

@Keep
data class SampleSongsResponse(
    val audio: String,
    val title: String,
    val image: String,
    val duration: Double,
    val mediaType: String
) {
    companion object {
        private const val SAMPLE_SONG_TASK_ID = "sample_song_task_id"
        fun getSampleSongTaskId(): String = SAMPLE_SONG_TASK_ID

        private const val SONG_TASK_ID = "song_task_id"
        /**
         * The receiver is SongEntity, so mediaType here is the entity's own. For example,
         * mediaType "Video" matches only taskId "video_song_task_id".
         */
        fun SongEntity.isSongTask(): Boolean = taskId == mediaType.lowercase() + "_" + SONG_TASK_ID

        fun SampleSongsResponse.toSongEntity(isLoadMore: Boolean = false): SongEntity {
            // Loaded-more songs get a task id derived from their media type
            val taskId = if (isLoadMore) {
                mediaType.lowercase() + "_" + SONG_TASK_ID
            } else {
                // Every initial sample shares this constant, whatever its media type.
                getSampleSongTaskId()
            }

            // createTime is stamped at conversion time, so reconverting yields a new value.
            return SongEntity(
                audioUrl = this.audio,
                title = this.title,
                imageUrl = this.image,
                duration = this.duration,
                createTime = System.currentTimeMillis(),
                mediaType = this.mediaType,
                isFavorite = false,
                taskId = taskId,
                status = "Success",
            )
        }
    }
}

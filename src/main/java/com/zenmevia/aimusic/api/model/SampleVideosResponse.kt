/*
 * Holds one sample video entry and converts it into a finished VideoResult whose task id is built
 * from its media type, so that matches() can later recognize such results by that id.
 */
package com.zenmevia.aimusic.api.model

import app.videoresult.VideoResult

data class SampleVideosResponse(
    val video: String,
    val title: String,
    val image: String,
    val duration : Double,
    val mediaType: String
) {
    companion object {
        private const val songTaskId = "song_task_id"
        fun VideoResult.matches(): Boolean {
            // The comparison uses the VideoResult's own mediaType, so a result with mediaType
            // "VIDEO_CLIP" matches only with taskId "video_clip_song_task_id".
            return taskId == "${mediaType.lowercase()}_$songTaskId"
        }

        /**
         * The task id lowercases mediaType as matches() does, and createdAt is the time of each call.
         */
        fun SampleVideosResponse.toTaskItem(): VideoResult {
            // The result is always marked "Success" with mediaType "VIDEO_CLIP", whatever this
            // response's mediaType; the third argument is passed positionally as null.
            return VideoResult(
                taskId = "${mediaType.lowercase()}_$songTaskId",
                title = title,
                null,
                videoUrl = video,
                resultState = "Success",
                createTime = System.currentTimeMillis(),
                mediaType = "VIDEO_CLIP",
                videoImage = image
            )
        }
    }
}

/*
 * Nests the response types for a video clip request: a code and a message wrapping the clip data.
 */
package com.zenmevia.aimusic.api.model

class VideoClip {
    data class VideoClipResponse(
        val code: Int,
        val msg: String,
        val data: VideoClipData
    )

    data class VideoClipData(
        val triggerId: String,
        val name: String,
        val creditCost: Int,
        val status: String
    )
}

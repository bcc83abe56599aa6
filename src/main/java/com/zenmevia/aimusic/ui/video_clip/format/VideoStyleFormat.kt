/*
 * Groups VideoStyle entries under a type and version number; videoStyles defaults to an empty
 * list.
 */
package com.zenmevia.aimusic.ui.video_clip.format

data class VideoStyleFormat(
    val type: String,
    val version: Int,
    val videoStyles: List<VideoStyle> = emptyList()
)

/*
 * Holds one video style's name, full- and low-quality video URLs, workflow string and thumbnail.
 */
package com.zenmevia.aimusic.ui.video_clip.format

data class VideoStyle(
    val name: String,
    val videoUrl: String,
    val videoUrlLowQuality: String,
    val workFlow: String,
    val thumbnail: String
)

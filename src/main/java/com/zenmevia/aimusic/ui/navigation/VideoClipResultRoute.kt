package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

/** Route for the result of a video clip task. */
@Serializable
data class VideoClipResultRoute(
    val taskId: String,
)

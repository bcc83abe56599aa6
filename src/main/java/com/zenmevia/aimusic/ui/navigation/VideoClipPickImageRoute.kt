package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

/** Route for picking the cover image of a video clip. */
@Serializable
data class VideoClipPickImageRoute(
    val trackPath: String? = null,
    val audioImageUrl: String? = null,
    val audioName: String? = null,
    /** Workflow template name. */
    val workFlowName: String
)

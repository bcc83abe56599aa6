package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

/** Route for picking the audio track of a video clip. */
@Serializable
data class VideoClipAlneNorRoute(
    /** Workflow template name. */
    val workFlowName: String = "",
    /** Optional preselected track. */
    val trackPath: String? = null,
    val audioName: String? = null,
)

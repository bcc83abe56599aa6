/*
 * Serializable route arguments holding an image path and a workflow name, both required.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class VideoClipImagePreviewRoute(
    val imagePath: String,
    val workFlowName: String,
)

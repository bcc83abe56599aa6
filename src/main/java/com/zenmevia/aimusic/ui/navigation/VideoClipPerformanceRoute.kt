/*
 * Serializable route arguments combining image and track paths with audio name and workflow name;
 * only audioImageUrl may be omitted, defaulting to null.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class VideoClipPerformanceRoute(
    val imagePath: String,
    val trackPath: String,
    val audioImageUrl: String? = null,
    val audioName: String,
    val workFlowName: String,
)

/*
 * Serializable route whose track path and audio name may both be omitted.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class VideoClipStylesRoute(
    val trackPath: String? = null,
    val audioName: String? = null
)

/*
 * Serializable route whose only argument is a media type string.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class MediaTutorialRoute(
    val mediaType: String
)

/*
 * Navigation route that must name the song file; the task id is optional and defaults to null.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class AdjustSpeedRoute(
    val taskId: String? = null,
    val songFilePath: String
)

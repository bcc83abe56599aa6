/*
 * Serializable navigation route carrying a song file path and an optional task id.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class TrimRangeSelectorRoute(
    val songFilePath: String,
    val taskId: String? = null
)

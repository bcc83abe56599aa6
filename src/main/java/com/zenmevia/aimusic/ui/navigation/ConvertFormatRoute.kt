/*
 * Serializable navigation route carrying a required song file path and an optional task id.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ConvertFormatRoute(
    val taskId: String? = null,
    val songFilePath: String,
)

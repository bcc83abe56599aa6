/*
 * Type-safe navigation route with an optional task id and a required song file path.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class LanroRiaRoute(
    val taskId: String? = null, val songFilePath: String
)

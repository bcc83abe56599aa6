/*
 * Serializable route of three boolean flags, each with a default so callers may omit it.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class GeneratingRoute(
    val showBackHomeButton: Boolean = true,
    val fromHumUpload: Boolean = false,
    val fromAIStudio: Boolean = false
)

/*
 * Serializable navigation route with two optional string arguments, both null by default.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class CreateRoute(
    val resultMediaType: String? = null,
    val prefilledLyrics: String? = null,
)

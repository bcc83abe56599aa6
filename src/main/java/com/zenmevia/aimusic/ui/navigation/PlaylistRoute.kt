/*
 * Wraps one section key string in a serializable value type.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates its encoder and decoder from this annotation.
 */
@Serializable
data class PlaylistRoute(
    val sectionKey: String
)

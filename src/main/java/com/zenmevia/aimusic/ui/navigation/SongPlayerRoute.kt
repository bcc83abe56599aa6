/*
 * Serializable player route: songTaskId is required and fromGlobalSongPopup defaults to false.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class SongPlayerRoute(
    val songTaskId: String,
    val fromGlobalSongPopup: Boolean = false
)

package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

/**
 * Both paths default to null; RalneRixRoute() needs no arguments.
 */
@Serializable
data class RalneRixRoute(
    val userCoverRecordingFilePath: String? = null,
    val pickRecordedSongFilePath: String? = null
)

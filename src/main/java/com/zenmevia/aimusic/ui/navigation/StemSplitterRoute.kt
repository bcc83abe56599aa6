package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

/**
 * Navigation route for the Stem Splitter screen.
 *
 * @param taskId Task ID of the separation task
 * @param songFilePath Path to the song file to split
 */
@Serializable
data class StemSplitterRoute(
    val taskId: String,
    val songFilePath: String
)

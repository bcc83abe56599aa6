/*
 * Serializable route that requires a task id, song path and menu name.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class VocalOrInstrumentExtractionRoute(val taskId: String, val songFilePath: String,val menuName: String)

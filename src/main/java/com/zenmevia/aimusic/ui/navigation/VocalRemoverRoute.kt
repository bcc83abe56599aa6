/*
 * Serializable route needing a song path; the task id defaults to null.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class VocalRemoverRoute(val taskId: String?=null, val songFilePath: String)

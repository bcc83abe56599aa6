/*
 * Serializable route carrying one required file path string, which has no default.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class HumUploadedRecordRoute(
    val filePath: String
)

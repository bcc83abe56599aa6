/*
 * Serializable navigation route carrying a single required file path argument.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class CreateImageCropRoute(
    val filePath: String,
)

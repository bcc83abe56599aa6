/*
 * Serializable route that carries the image file path to crop, a required workflow name and
 * optional audio details.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ImageCropRoute(
    val filePath: String,
    val trackPath: String? = null,
    val audioImageUrl: String? = null,
    val audioName: String? = null,
    val workFlowName: String
)

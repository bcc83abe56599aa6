/*
 * Serializable navigation route passing image and track paths, audio details, mood, vibe, perform
 * and workFlowName, where only audioImageUrl is optional.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class VideoClipCutMusicRoute(
    val imagePath: String,
    val trackPath: String,
    val audioImageUrl: String? = null,
    val audioName: String,
    val mood: String,
    val vibe: String,
    val perform: String,
    val workFlowName: String
)

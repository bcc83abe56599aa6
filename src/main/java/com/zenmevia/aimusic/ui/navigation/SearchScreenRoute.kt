/*
 * Serializable search route whose two optional tool arguments default to null when omitted.
 */
package com.zenmevia.aimusic.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class SearchScreenRoute(
    val reimagineTool: String? = null,
    val separationTool: String? = null
)

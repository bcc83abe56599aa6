/*
 * Identifies a discovery category by id, with display name and description.
 */
package com.zenmevia.aimusic.api.model

data class DiscoveryCategory(
    val id: String,
    val name: String,
    val description: String
)

/*
 * One discovery track with cover and audio URLs, genres, tags, and its category both by id and
 * embedded; only name is optional, defaulting to null.
 */
package com.zenmevia.aimusic.api.model

data class DiscoveryData(
    val id: String,
    val title: String,
    val description: String,
    val artist: String,
    val coverImageUrl: String,
    val audioUrl: String,
    val genres: List<String>,
    val tags: List<String>,
    val categoryId: String,
    val category: DiscoveryCategory,
    val name: String? = null
)

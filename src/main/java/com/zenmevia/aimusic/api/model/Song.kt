/*
 * One song's display data; every field but id is nullable, createTime defaults to 0 and isFavorite
 * to false.
 */
package com.zenmevia.aimusic.api.model

import app.music.prompt.Genre

data class Song(
    val id: Int,
    val title: String?,
    val style: Genre?,
    val imageUrl: String?,
    val audioUrl: String?,
    val duration: Double?,
    val createTime: Long? = 0L,
    val isFavorite: Boolean = false
)

/*
 * Converts songs between DiscoverSongUi, CommunityEntity and SongEntity. A community song stored
 * as a SongEntity keeps its id in taskId as "community_<id>", and communityToMediaItem removes
 * that prefix to get the id back.
 */
package app.discover

import app.community.CommunityEntity
import app.song.SongEntity

/**
 * Null image and audio URLs become empty strings, and addedAt is set to 0.
 */
fun DiscoverSongUi.toMediaItem(): CommunityEntity = CommunityEntity(
    id = id,
    itemType = "SONG",
    title = title,
    description = description,
    artist = artist,
    coverImageUrl = imageUrl ?: "",
    audioUrl = audioUrl ?: "",
    genres = genres,
    tags = tags,
    categoryId = categoryId,
    categoryName = categoryName,
    categoryDescription = categoryDescription,
    isExclusive = false,
    addedAt = 0L
)

fun SongEntity.communityToMediaItem(): CommunityEntity? {
    // "community_42" yields id "42"; a null taskId or one without the prefix returns null.
    val communityId = taskId?.takeIf { it.startsWith("community_") }?.removePrefix("community_")
        ?: return null
    return CommunityEntity(
        id = communityId,
        itemType = "SONG",
        title = title ?: "",
        description = "",
        artist = studioName ?: "",
        coverImageUrl = imageUrl ?: "",
        audioUrl = audioUrl ?: "",
        genres = emptyList(),
        tags = emptyList(),
        categoryId = "",
        categoryName = "",
        categoryDescription = "",
        isExclusive = false,
        addedAt = 0L
    )
}

fun DiscoverSongUi.toCommunity(): SongEntity? {
    // Returns null when the audio URL is null or blank.
    val safeAudioUrl = audioUrl?.takeIf { it.isNotBlank() } ?: return null
    return SongEntity(
        audioUrl = safeAudioUrl,
        title = title,
        imageUrl = imageUrl,
        duration = null,
        mediaType = "MUSIC",
        taskId = "community_$id",
        status = "Success",
        studioName = artist
    )
}

fun CommunityEntity.toSong(): DiscoverSongUi? {
    // Items whose type is not "SONG" map to null.
    if (itemType != "SONG") return null

    return DiscoverSongUi(
        id = id,
        title = title.ifBlank { description },
        meta = (tags.ifEmpty { genres }).joinToString(" | "),
        artist = artist,
        imageUrl = coverImageUrl.takeIf { it.isNotBlank() },
        audioUrl = audioUrl.takeIf { it.isNotBlank() },

        description = description,
        genres = genres,
        tags = tags,
        categoryId = categoryId,
        categoryName = categoryName,
        categoryDescription = categoryDescription
    )
}

fun SongEntity.toSharedSong(): DiscoverSongUi? {
    val safeAudioUrl = audioUrl?.takeIf { it.isNotBlank() } ?: return null
    return DiscoverSongUi(
        id = "shared_${taskId ?: id}",
        title = title.orEmpty().ifBlank { "Untitled" },
        meta = "",
        artist = studioName.orEmpty(),
        imageUrl = imageUrl,
        audioUrl = safeAudioUrl
    )
}

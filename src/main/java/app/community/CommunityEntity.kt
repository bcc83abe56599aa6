/*
 * Room row type shared by single community items and playlists, keyed by a string id, with
 * favorite state kept in the same row as the cached content.
 */
package app.community

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room entity for caching both individual Community items and Playlists.
 */
@Entity(tableName = "community_items")
data class CommunityEntity(
	@PrimaryKey val id: String,              // "playlist:{key}" for playlists
	val itemType: String,                    // "PLAYLIST" for playlists
	val playlistKey: String? = null,         // playlist key, set for playlists
	val title: String,
	val description: String,
	val artist: String,
	val coverImageUrl: String,
	val audioUrl: String,
	val genres: List<String>,
	val tags: List<String>,
	val categoryId: String,
	val categoryName: String,
	val categoryDescription: String,
	val isFavorite: Boolean,
	val favoriteUpdatedAt: Long,
)
{
	companion object
	{
		// Builds an unfavorited playlist row whose id prefixes the key, so key "chill" gives id
		// "playlist:chill". Fields that playlists lack become empty strings or lists, a null cover
		// becomes "", and favoriteUpdatedAt starts at 0.
		fun createPlaylist(
			key: String,
			title: String,
			coverImageUrl: String?,
		) = CommunityEntity(
			id = "playlist:$key",
			itemType = "PLAYLIST",
			playlistKey = key,
			title = title,
			description = "",
			artist = "",
			coverImageUrl = coverImageUrl ?: "",
			audioUrl = "",
			genres = emptyList(),
			tags = emptyList(),
			categoryId = "",
			categoryName = "",
			categoryDescription = "",
			isFavorite = false,
			favoriteUpdatedAt = 0
		)
	}
}

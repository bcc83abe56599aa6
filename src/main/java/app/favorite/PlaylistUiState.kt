/*
 * Screen state for one playlist view; the defaults describe an empty, untitled, non-favorite
 * playlist.
 */
package app.favorite

import app.discover.DiscoverSection
import app.discover.DiscoverSongUi

data class PlaylistUiState(
    val section: DiscoverSection? = null,
    val title: String? = null,
    val songs: List<DiscoverSongUi> = emptyList(),
    val favoriteSongIds: Set<String> = emptySet(),
    val isPlaylistFavorite: Boolean = false
)

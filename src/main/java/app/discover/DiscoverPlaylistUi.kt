/*
 * Holds one playlist's key, title and optional image URL for display.
 */
package app.discover

data class DiscoverPlaylistUi(
    val key: String,
    val title: String,
    val imageUrl: String?,
)

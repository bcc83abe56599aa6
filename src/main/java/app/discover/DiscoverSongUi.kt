/*
 * Carries one song's display fields; id, title, meta and artist are required, and the rest default
 * to null or empty values.
 */
package app.discover

data class DiscoverSongUi(
    val id: String,
    val title: String,
    val meta: String,
    val artist: String,
    val imageUrl: String? = null,
    val audioUrl: String? = null,
    val description: String = "",
    val genres: List<String> = emptyList(),
    val tags: List<String> = emptyList(),
    val categoryId: String = "",
    val categoryName: String = "",
    val categoryDescription: String = "",
)

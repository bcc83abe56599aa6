/*
 * Draws a per-genre slice of discovery items and keeps it, so a genre key gets the same list on
 * every call once its list is built. The shared set of seen keys keeps an item drawn for one genre
 * out of every other genre's slice.
 */
package app.discover

import app.prompt.Genre
import com.zenmevia.aimusic.api.model.DiscoveryData

object DiscoveryCache {
    private val genreCache = LinkedHashMap<String, List<DiscoverSongUi>>()
    private val seenKeys = LinkedHashSet<String>()

    private fun keyOf(data: DiscoveryData): String {
        // Falls back to the audio URL when the id is blank, so items without ids are still tracked
        // as seen.
        return data.id.ifBlank { data.audioUrl }
    }

    fun pickForGenre(genreKey: String, data: List<DiscoveryData>): List<DiscoverSongUi> {
        genreCache[genreKey]?.let { return it }
        if (data.isEmpty()) return emptyList()

        // Split the items evenly across genres, never handing out the same item twice
        val totalGenres = maxOf(Genre.getAllGenreKeys().size, 1)
        // E.g. 30 items over 10 genres gives 3 each; fewer items than genres still gives 1.
        val perGenre = maxOf(data.size / totalGenres, 1)
        val picked = data.filter { keyOf(it) !in seenKeys }
            .shuffled()
            .take(perGenre)
            .onEach { seenKeys += keyOf(it) }

        val songs = picked.mapIndexed { index, item -> item.buildDiscoveryState(index) }
            .filter { it.title.isNotBlank() || !it.imageUrl.isNullOrBlank() }

        genreCache[genreKey] = songs
        return songs
    }
}

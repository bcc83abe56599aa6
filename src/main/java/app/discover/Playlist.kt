/*
 * Lists the fixed playlists, each with a lookup key and a display title.
 */
package app.discover

enum class Playlist(val key: String, val title: String) {
    CoffeeBreak("playlist_coffee_break", "Coffee Break"),
    PartyHit("playlist_party_hit", "Party Hit"),
    RoadSongs("playlist_road_songs", "Road Songs"),
    RomanticDinner("playlist_romantic_dinner", "Romantic Dinner"),
    SundayMorning("playlist_sunday_morning", "Sunday Morning");

    val searchTerms: List<String>
        get() = title.lowercase().split(" ").filter { it.isNotBlank() }

    companion object {
        /**
         * Returns null when no entry's key matches.
         */
        fun fromKey(key: String): Playlist? =
            entries.firstOrNull { it.key == key }
    }
}

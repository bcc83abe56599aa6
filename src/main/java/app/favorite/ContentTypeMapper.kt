/*
 * Maps a list index to a content type, always "playlist_song"; out-of-range indices throw.
 */
package app.favorite

import app.discover.DiscoverSongUi

class ContentTypeMapper(
    private val songs: List<DiscoverSongUi>
) : (Int) -> String {
    override fun invoke(index: Int): String {
        songs[index]
        return "playlist_song"
    }
}

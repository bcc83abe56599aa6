/*
 * Binds one song to a song callback as a no-argument click action.
 */
package app.favorite

import app.discover.DiscoverSongUi

internal class SongClickHandler(
    private val callback: (DiscoverSongUi) -> Unit,
    private val song: DiscoverSongUi
) : () -> Unit {
    override fun invoke() = callback(song)
}

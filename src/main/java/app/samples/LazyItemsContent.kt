/*
 * Renders one row of a lazy song list for a given index, passing row state and per-song click
 * callbacks to renderSearchSongItem.
 */
package app.samples

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.song.model.SongEntity

class LazyItemsContent(
    private val songs: List<SongEntity>,
    private val showSelection: Boolean,
    private val selectedSongId: Int?,
    private val showActive: Boolean,
    private val onItemClick: (SongEntity) -> Unit,
    private val onItemLongClick: (SongEntity) -> Unit,
    private val onAction: () -> Unit,
    private val onSecondaryAction: () -> Unit
) {
    @Composable
    fun itemContent(scope: LazyItemScope, index: Int) {
        // An index outside songs throws IndexOutOfBoundsException, so the list's item count must
        // match songs.size.
        val song = songs[index]
        renderSearchSongItem(
            song = song,
            isSelection = showSelection && (selectedSongId == song.songId),
            isActive = showActive && (selectedSongId == song.songId),
            onItemClick = {
                onItemClick(song)
            },
            onItemLongClick = {
                onItemLongClick(song)
            },
            onActionButton = onAction,
            onSecondary = onSecondaryAction
        )
    }
}

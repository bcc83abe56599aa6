/*
 * Renders one row of a lazy song list by position, taking the favorite flag from the favorite id
 * set and the playing flag from a match with the current song id. Click and remove actions are
 * handler objects kept with remember. Each is keyed on its inputs, so recompositions reuse the
 * same instance until the song, index or callback changes.
 */
package app.favorite

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.discover.DiscoverSongUi

class ItemsIndexedContent(
    private val songs: List<DiscoverSongUi>,
    private val favoriteIds: Set<String>,
    private val currentSongId: String?,
    private val onSongClick: (DiscoverSongUi) -> Unit,
    private val onRemoveIndex: (Int) -> Unit
) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // A position outside the song list throws here.
        val song = songs[index]
        val isFavorite = song.id in favoriteIds
        val onClick = remember(song, onSongClick) { SongClickHandler(onSongClick, song) }
        // Songs without an audio URL get no index action
        val removeAction = if (song.audioUrl.isNullOrBlank()) null
        else remember(index, onRemoveIndex) { IndexClickHandler(onRemoveIndex, index) }

        songRowDirect(
            song = song,
            isPlaying = song.id == currentSongId,
            isFavorite = isFavorite,
            onClick = onClick,
            onRemove = removeAction,
            modifier = Modifier.padding(horizontal = scaleLimit)
        )
    }
}

/*
 * Adds one grid cell per song, each a card set to ItemWidth and wired to the click and add
 * callbacks.
 */
package app.discover

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.ui.Modifier

internal fun LazyGridScope.IndexedGridContent(
    items: List<DiscoverSongUi>,
    downloads: Map<String, DownloadState>,
    onSelect: (Int) -> Unit,
    onSongClick: (DiscoverSongUi) -> Unit,
) {
    itemsIndexed(
        items = items,
    ) { index: Int, item: DiscoverSongUi ->
        Box(modifier = Modifier.width(ItemWidth)) {
            // The download state is looked up by song id, so a song with no map entry gets null.
            // The add action reports the song's position in items rather than the song itself.
            DiscoverCard(
                song = item,
                downloadState = downloads[item.id],
                onClick = { onSongClick(item) },
                onAddClick = { onSelect(index) },
            )
        }
    }
}

/*
 * Adds one list row per song, passing each row its download state looked up by song id, or null if
 * absent.
 */
package app.discover

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed

internal fun LazyListScope.IndexedItemsContent(
    items: List<DiscoverSongUi>,
    downloads: Map<String, DownloadState>,
    onSelect: (Int) -> Unit,
    onSongClick: (DiscoverSongUi) -> Unit,
) {
    // onSelect receives the index, so the caller must resolve it against this same items list.
    itemsIndexed(
        items = items,
    ) { index: Int, item: DiscoverSongUi ->
        DiscoverSongRow(
            song = item,
            downloadState = downloads[item.id],
            onClick = { onSongClick(item) },
            onAddClick = { onSelect(index) },
        )
    }
}

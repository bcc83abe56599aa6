/*
 * Adds one list item per playlist card; clicking a card reports only that playlist's key.
 */
package app.discover

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

internal fun LazyListScope.ItemsLazyContent(
    items: List<DiscoverPlaylistUi>,
    onClick: (String) -> Unit,
) {
    items(items) { item ->
        PlaylistRailCard(
            item = item,
            onClick = { onClick(item.key) },
        )
    }
}

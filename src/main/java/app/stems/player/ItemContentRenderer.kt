/*
 * Renders one row of a lazy list of progress items. For the item at the given index, it wraps the
 * value-change, click and long-click callbacks in per-item adapters, so each callback receives
 * that item's title. It then hands the item, the shared shouldShow flag and the three adapters to
 * showProgressRow.
 */
package app.stems.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ItemContentRenderer(
    private val items: List<StemSplitterProgressItem>,
    private val shouldShow: Boolean,
    private val onValueChange: (String, Float) -> Unit,
    private val onClick: (String) -> Unit,
    private val onLongClick: (String) -> Unit
){
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int){
        // The index must lie within items, because list access throws otherwise.
        val item = items[index]
        val callback = FloatValueCallback(onValueChange, item)
        val onClickAction = ItemClickAction(onClick, item)
        val onLongClickAction = ItemLongClickAction(onLongClick, item)
        showProgressRow(
            item,
            shouldShow,
            callback,
            onClickAction,
            onLongClickAction
        )
    }
}

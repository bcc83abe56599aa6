/*
 * Zero-argument long-click action that passes the bound item's title to the callback.
 */
package app.stems.player

class ItemLongClickAction(
    private val callback: (String) -> Unit,
    private val item: StemSplitterProgressItem
) : () -> Unit {
    override fun invoke() {
        callback(item.title)
    }
}

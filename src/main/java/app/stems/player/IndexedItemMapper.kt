/*
 * Resolves an index to the item at that position and returns whatever the callback produces for
 * it.
 */
package app.stems.player

class IndexedItemMapper(
    private val callback: (StemSplitterProgressItem) -> Any?,
    private val items: List<StemSplitterProgressItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return callback.invoke(items[index])
    }
}

/*
 * Maps a list index to the callback's result for the item at that index; an index outside the list
 * throws.
 */
package app.stems.player

class IndexedItemKeyMapper(
    private val callback: (StemSplitterProgressItem) -> Any?,
    private val items: List<StemSplitterProgressItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return callback.invoke(items[index])
    }
}

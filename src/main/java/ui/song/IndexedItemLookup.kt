package ui.song

/**
 * Maps an index to a value by passing the CharSequence at that position to the mapper. An
 * out-of-range index throws.
 */
class IndexedItemLookup(
    private val mapper: (CharSequence) -> Any?,
    private val items: List<CharSequence>,
) : (Int) -> Any? {

    fun mapItem(index: Int): Any? {
return mapper(items[index])
    }
    override fun invoke(p1: Int): Any? = mapItem(index = p1)
}

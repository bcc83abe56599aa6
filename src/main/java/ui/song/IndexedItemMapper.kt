package ui.song

/**
 * Does the same index-to-value mapping over a list of Strings; an index outside the list throws.
 */
class IndexedItemMapper(
    private val mapper: (String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {

    fun mapItem(index: Int): Any? {
return mapper(items[index])
    }
    override fun invoke(p1: Int): Any? = mapItem(index = p1)
}

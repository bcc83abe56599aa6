/*
 * Maps an index to transform applied to that index and its item.
 */
package app.favorite

class IndexedItemMapper(
    private val transform: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = transform(index, items[index])
}

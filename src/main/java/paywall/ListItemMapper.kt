/*
 * Maps an index to the mapped list element; out-of-range indexes throw.
 */
package paywall

class ListItemMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = mapper(items[index])
}

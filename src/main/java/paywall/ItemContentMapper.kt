/*
 * Turns an index into contentOf applied to the item at that index.
 */
package paywall

class ItemContentMapper(
    private val contentOf: (Any?) -> Any?,
    private val items: List<*>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = mapItem(p1)

    fun mapItem(i: Int): Any? = contentOf(items[i])
}

/*
 * Turns an index into idOf applied to the item at that index.
 */
package paywall

class ItemIdMapper(
    private val idOf: (Any?) -> Any?,
    private val items: List<*>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = mapItem(p1)

    fun mapItem(i: Int): Any? = idOf(items[i])
}

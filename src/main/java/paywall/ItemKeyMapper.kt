/*
 * Turns an index into keyOf applied to the item at that index.
 */
package paywall

class ItemKeyMapper(
    private val keyOf: (Any?) -> Any?,
    private val items: List<*>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = mapItem(p1)

    fun mapItem(i: Int): Any? = keyOf(items[i])
}

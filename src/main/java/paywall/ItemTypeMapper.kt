/*
 * Turns an index into typeOf applied to the item at that index.
 */
package paywall

class ItemTypeMapper(
    private val typeOf: (Any?) -> Any?,
    private val items: List<*>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = mapItem(p1)

    fun mapItem(i: Int): Any? = typeOf(items[i])
}

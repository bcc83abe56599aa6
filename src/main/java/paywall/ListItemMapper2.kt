/*
 * Looks up items[index] and passes that element through mapper, returning its result.
 */
package paywall

class ListItemMapper2(
    private val mapper: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = mapper(items[index])
}

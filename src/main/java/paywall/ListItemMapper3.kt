/*
 * Index-to-value function: reads the list element at index, then maps it.
 */
package paywall

class ListItemMapper3(
    private val mapper: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = mapper(items[index])
}

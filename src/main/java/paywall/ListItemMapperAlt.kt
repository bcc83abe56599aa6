/*
 * Calls mapper on items[index]; an invalid index throws before mapper runs.
 */
package paywall

class ListItemMapperAlt(
    private val mapper: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = mapper(items[index])
}

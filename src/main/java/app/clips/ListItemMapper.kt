/*
 * Turns a list plus a mapper into a function from index to mapped element.
 */
package app.clips

class ListItemMapper(
    private val mapper: (Any?) -> Any?,
    private val list: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = mapItem(p1)
    fun mapItem(i: Int): Any? = mapper(list[i])
}

/*
 * Turns a list plus a mapper into a function from index to mapped element.
 */
package app.clips

class ListItemMapper2(
    private val mapper: (Any?) -> Any?,
    private val list: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = mapItemCopy(p1)
    fun mapItemCopy(i: Int): Any? = mapper(list[i])
}

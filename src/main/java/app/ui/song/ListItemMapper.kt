/*
 * An index function of the same shape: invoke(i) returns mapper(items[i]), and an out-of-range
 * index throws.
 */
package app.ui.song

class ListItemMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    fun itemAt(index: Int): Any? {
        return mapper.invoke(items[index])
    }

    override fun invoke(p1: Int): Any? {
        return this.itemAt(
            index = p1
        )
    }
}

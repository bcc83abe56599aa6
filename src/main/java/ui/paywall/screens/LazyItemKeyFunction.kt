package ui.paywall.screens


/** Applies a per-item function to the list element at the given index. */
internal class LazyItemKeyFunction(
    private val keyFactory: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * Throws IndexOutOfBoundsException when index lies outside 0 until items.size.
     */
    override operator fun invoke(index: Int): Any? = keyFactory.invoke(items[index])

}

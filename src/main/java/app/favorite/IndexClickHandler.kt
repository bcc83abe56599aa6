/*
 * Binds one fixed index to an index callback as a no-argument action.
 */
package app.favorite

internal class IndexClickHandler(
    private val callback: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() = callback(index)
}

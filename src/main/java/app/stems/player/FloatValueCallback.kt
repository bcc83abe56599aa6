/*
 * Binds one progress item so a Float value reaches the callback with that item's title.
 */
package app.stems.player

class FloatValueCallback(
    private val callback: (String, Float) -> Unit,
    private val item: StemSplitterProgressItem
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        callback(item.title, value)
    }
}

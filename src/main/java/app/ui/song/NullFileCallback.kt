/*
 * A function object that ignores its argument and always returns null.
 */
package app.ui.song

object NullFileCallback : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}

/*
 * A stateless function object that ignores its argument and always returns null.
 */
package ui.song

object NullMapper : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}

/*
 * Function singleton that ignores its argument and always returns null.
 */
package app.clips

object ReturnNull : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}

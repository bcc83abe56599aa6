/*
 * Function object that ignores its argument and always returns null.
 */
package paywall

object ReturnNullFunction : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}

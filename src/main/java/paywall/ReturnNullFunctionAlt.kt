/*
 * Singleton function returning null for any input, including null itself.
 */
package paywall

object ReturnNullFunctionAlt : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}

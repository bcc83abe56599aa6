package ui.paywall.screens

import jj.k_2

/** Item function that always returns null. */
internal class NullLambdaOne : k_2<Any?, Nothing?> {
    /**
     * Ignores its argument and returns null for every element.
     */
    override fun invoke(discount: Any?): Nothing? = null

    companion object {
        @JvmField
        val INSTANCE = NullLambdaOne()
    }
}

package ui.paywall.screens

import jj.k_2

/** Item function that always returns null. */
internal class NullLambdaTwo : k_2<Any?, Nothing?> {
    /**
     * Ignores its argument and returns null for every element.
     */
    override fun invoke(p1: Any?): Nothing? = null

    companion object {
        @JvmField
        val INSTANCE = NullLambdaTwo()
    }
}

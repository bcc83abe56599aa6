package ui.paywall.screens


/** Item function that always returns null. */
internal class NullLambdaTwo : Function1<Any?, Nothing?> {
    /**
     * Ignores its argument and returns null for every element.
     */
    override fun invoke(p1: Any?): Nothing? = null

    companion object {
        @JvmField
        val INSTANCE = NullLambdaTwo()
    }
}

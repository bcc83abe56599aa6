package ui.paywall.screens


/** Item function that always returns null. */
internal class NullLambdaOne : Function1<Any?, Nothing?> {
    /**
     * Ignores its argument and returns null for every element.
     */
    override fun invoke(discount: Any?): Nothing? = null

    companion object {
        @JvmField
        val INSTANCE = NullLambdaOne()
    }
}

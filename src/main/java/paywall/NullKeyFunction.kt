package paywall

// Maps every item to a null content type.
object NullKeyFunction : Function1<Any?, Nothing?> {
    /**
     * Ignores its argument. The Nothing? return type allows only null.
     */
    override fun invoke(p1: Any?): Nothing? = null
}

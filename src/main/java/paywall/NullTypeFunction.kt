package paywall

// Maps every item to a null content type.
object NullTypeFunction : Function1<Any?, Nothing?> {
    /**
     * Behaves the same as NullKeyFunction: any input, including null, yields null.
     */
    override fun invoke(p1: Any?): Nothing? = null
}

package app.samples

// Maps every item to null
object NullItemMapper : (Any?) -> Any? {
    /**
     * The argument is never read, so every input gets the same result.
     */
    override fun invoke(value: Any?): Any? = null
}

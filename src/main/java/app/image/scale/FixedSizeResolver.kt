/*
 * A Loader that returns the Size it was built with on every load; two resolvers are equal when
 * their sizes are equal.
 */
package app.image.scale

class FixedSizeResolver constructor(
    private val size: Size,
) : Loader {

    override suspend fun load() = size

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FixedSizeResolver && size == other.size
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }
}

/*
 * Returns the same stored Size on every produce call, and equality and hashing follow that size.
 */
package app.imageloading

class FixedSizeResolver(
    private val size: Size
) : Producer {

    override suspend fun produce() = size

    override fun equals(other: Any?) =
        this === other ||
                other is FixedSizeResolver &&
                size == other.size

    override fun hashCode() =
        size.hashCode()
}

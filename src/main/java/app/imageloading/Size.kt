/*
 * Pairs a width with a height and compares them by value.
 */
package app.imageloading

class Size(
    val width: Dimension,
    val height: Dimension,
) {
    companion object {
        @JvmField
        val UNSPECIFIED = Size(Dimension.Undefined, Dimension.Undefined)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        // Combines both dimension hashes using the usual multiplier of 31.
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }
}

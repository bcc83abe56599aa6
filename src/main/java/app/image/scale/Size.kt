/*
 * Pairs a width and a height Dimension, with equality and the hash built from both fields in that
 * order.
 */
package app.image.scale

class Size(
    val width: Dimension,
    val height: Dimension,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size) return false
        if (width != other.width) return false
        if (height != other.height) return false
        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }

    companion object {
        /**
         * ZERO means both sides are Undefined, because Px cannot hold zero.
         */
        @JvmField
        val ZERO = Size(width = Dimension.Undefined, height = Dimension.Undefined)
    }
}

/*
 * A width or height is either a positive pixel count or Undefined; Px rejects zero and negative
 * values when built and compares, hashes and prints by its number alone, so two Px(5) are equal.
 */
package app.image.scale

sealed class Dimension {

    class Px constructor(
        @JvmField val value: Int,
    ) : Dimension() {
        init {
            require(value > 0) { "px must be > 0." }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Px && value == other.value
        }

        override fun hashCode(): Int {
            return value
        }

        override fun toString(): String {
            return value.toString()
        }
    }

    object Undefined : Dimension() {
        override fun toString(): String {
            return "Dimension.Undefined"
        }
    }
}

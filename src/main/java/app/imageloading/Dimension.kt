/*
 * Describes one side of an image size, either as a positive pixel count or as Undefined.
 */
package app.imageloading

sealed class Dimension private constructor() {

    class Pixel(@JvmField val px: Int) : Dimension() {
        init {
            // A zero or negative value throws IllegalArgumentException.
            require(px > 0) { "px must be > 0." }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Pixel && px == other.px
        }

        /**
         * Equal pixel counts give equal hashes.
         */
        override fun hashCode(): Int = px

        override fun toString() = px.toString()
    }

    object Undefined : Dimension() {
        override fun toString() = "Dimension.Undefined"
    }
}

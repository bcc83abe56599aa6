/*
 * Produces a square size whose sides match the longer edge of the display.
 */
package app.imageloading

import android.content.Context
import kotlin.math.max

internal class DisplayMetricsSizeResolver(
    private val context: Context
) : Producer {

    override suspend fun produce(): Size {
        val displayMetrics = context.resources.displayMetrics
        // On a 1080×2400 display this gives 2400, so the size is 2400×2400.
        val length = max(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val dimension = Dimension.Pixel(length)
        return Size(dimension, dimension)
    }

    /**
     * Two resolvers are equal when they hold equal contexts.
     */
    override fun equals(other: Any?) =
        this === other ||
                other is DisplayMetricsSizeResolver &&
                context == other.context

    override fun hashCode() =
        context.hashCode()
}

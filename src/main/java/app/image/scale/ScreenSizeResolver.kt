package app.image.scale

import android.content.Context
import kotlin.math.max

class ScreenSizeResolver constructor(
    private val context: Context,
) : Loader {

    /**
     * Uses the longer display side for both width and height: a 1080x2400 display yields
     * Dimension.Px(2400) twice, a square size.
     */
    override suspend fun load(): Size {
        val displayMetrics = context.resources.displayMetrics
        val maxDisplaySize = max(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val size = Dimension.Px(maxDisplaySize)
        return Size(size, size)
    }

    /**
     * Resolvers compare equal when their contexts are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ScreenSizeResolver &&
            context == other.context
    }

    override fun hashCode(): Int {
        return context.hashCode()
    }
}

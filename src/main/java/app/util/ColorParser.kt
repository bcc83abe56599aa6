package app.util

import androidx.compose.ui.graphics.Color

object ColorParser {
    /**
     * Convert hex color string to a Color.
     * Supports: RRGGBB, #RRGGBB, AARRGGBB, #AARRGGBB
     */
    fun parse(colorString: String): Color {
        // Fallback for any input that is not six or eight hex digits after trimming.
        val default = Color(0xFF3E1F47)
        val cleaned = colorString.trim().removePrefix("#").uppercase()

        val fullHex = when (cleaned.length) {
            // Six digits get full alpha, so "1A2B3C" becomes "FF1A2B3C".
            6 -> "FF$cleaned"
            8 -> cleaned
            else -> return default
        }

        return try {
            // Non-hex characters throw here and fall back to the default.
            Color(fullHex.toLong(16))
        } catch (e: Exception) {
            default
        }
    }
}

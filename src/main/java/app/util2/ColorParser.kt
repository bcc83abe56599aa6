/*
 * Parses hex color strings into Compose colors and falls back to one fixed color for input that
 * isn't 6 or 8 hex digits.
 */
package app.util2

import androidx.compose.ui.graphics.Color
import java.util.Locale

object ColorParser {
    fun String.toColor(): Color {
        val fallback = Color(color = 0xFF3E1F47)
        val safeHex = this
            .trim()
            .removePrefix("#")
            .uppercase(locale = Locale.ROOT)
        // Example: " #1a2b3c" becomes "1A2B3C", then the opaque "FF1A2B3C"; 8 digits are read as
        // ARGB as given.
        val argbHex = when (safeHex.length) {
            8 -> safeHex
            6 -> "FF$safeHex"
            else -> return fallback
        }

        return runCatching {
            Color(argbHex.toLong(radix = 16))
        }.getOrElse {
            fallback
        }
    }
}

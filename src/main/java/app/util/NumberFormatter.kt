package app.util

import java.text.NumberFormat
import java.util.Locale

/**
 * Utility for formatting numbers with optional thousands grouping.
 */
object NumberFormatter {
    /**
     * Format a number for display.
     *
     * @receiver Value to format (Int, Long, Double, etc.).
     * @param groupingUsed When true, includes thousands separators. When false, omits them.
     */
    fun Number.formatNumber(groupingUsed: Boolean = false): String {
        // Built per call from the current default locale, so separators follow locale changes;
        // 12345 with grouping gives "12,345" in US English.
        val format = NumberFormat.getInstance(Locale.getDefault()).apply {
            isGroupingUsed = groupingUsed // Control whether a separator is added
        }
        return format.format(this) // Formats the number according to the configured rules
    }
}

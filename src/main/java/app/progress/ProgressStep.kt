package app.progress

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Four progress stages; level runs from 1 to 4, always one above the ordinal.
 */
enum class ProgressStep(val level: Int) {
    Progress1(1),
    Progress2(2),
    Progress3(3),
    Progress4(4);

    /**
     * Read from the current theme, so it follows theme changes and needs a composition to read.
     */
    val activeColor: Color
        @Composable get() = MaterialTheme.colorScheme.primary

    /**
     * Same lookup as the active color, but reads a different theme color.
     */
    val passiveColor: Color
        @Composable get() = MaterialTheme.colorScheme.outlineVariant
}

/*
 * Draws one performance option as a text chip and reports taps through onClick; the caller decides
 * selected, isLocked and isPreview.
 */
package app.items

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import performance.PerformanceSelection

/** One performance-style chip; a selected chip is outlined, a locked one can't be tapped. */
@Composable
fun PerformanceItem(
    modifier: Modifier = Modifier,
    item: PerformanceSelection,
    selected: Boolean,
    isLocked: Boolean = false,
    isPreview: Boolean = false,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(6.dp)
    // The 1 dp border is always present and only its colour changes with selected. Taps are off
    // when either isLocked or isPreview is true. Neither flag changes how the chip looks, so a
    // locked chip looks the same as an open one.
    Text(
        text = stringResource(item.labelRes),
        modifier = modifier
            .background(if (selected) MaterialTheme.colorScheme.surfaceVariant else MaterialTheme.colorScheme.surface, shape)
            .border(1.dp, if (selected) MaterialTheme.colorScheme.primary else Color.Transparent, shape)
            .clickable(enabled = !isLocked && !isPreview, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.labelLarge,
    )
}

/*
 * Shows step progress as a "level/total" label above a row of equal-width bars, one for each
 * ProgressStep entry up to total; each bar uses its step's active color when its level is at most
 * the current step's level, and its passive color otherwise.
 */
package videoclip.progressui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.progress.ProgressStep

@Composable
fun ProgressBarWithText(currentState: ProgressStep, total: Int = ProgressStep.entries.size) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
    ) {
        Text(
            text = "${currentState.level}/$total",
            modifier = Modifier.padding(vertical = 4.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )

        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // take(total) keeps the first total entries; a total above the entry count draws every
            // entry while the label still shows that total, and a negative total makes take throw.
            ProgressStep.entries.take(total).forEach { state ->
                ProgressItem(modifier = Modifier.weight(1f), itemState = state, currentState = currentState)
            }
        }
    }
}

@Composable
fun ProgressItem(modifier: Modifier = Modifier, itemState: ProgressStep, currentState: ProgressStep) {
    // With a current level of 2, steps of level 1 and 2 are active and higher levels are passive.
    val color = if (itemState.level <= currentState.level) itemState.activeColor else itemState.passiveColor

    Box(modifier = modifier.height(3.dp).background(color, RoundedCornerShape(8.dp)))
}

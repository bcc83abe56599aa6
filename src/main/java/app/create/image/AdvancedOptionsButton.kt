package app.create.image

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.StringIds
import com.zenmevia.aimusic.R

/**
 * The "Advanced options" row of a Create page. A tap toggles the page's advancedOptionsExpanded,
 * which shows AdvancedOptionsModalSheet; Apply hands the options to onApply (the view model's
 * updateOptions, which also collapses), Clear all calls onClear, a swipe away only collapses.
 */
@Composable
fun AdvancedOptionsButton(
    advancedOptions: AdvancedOptionsState?,
    isExpanded: Boolean,
    onToggle: () -> Unit,
    onApply: (AdvancedOptionsState) -> Unit,
    onClear: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
            .clickable { onToggle() }
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_advanced),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onSurface
        )
        Text(
            text = stringResource(StringIds.advanced_options),
            style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
    // Apply already collapses through onApply, so the dismiss that follows it must not toggle.
    val applied = remember { booleanArrayOf(false) }
    AdvancedOptionsModalSheet(
        isVisible = isExpanded,
        onDismissRequest = {
            if (!applied[0]) onToggle()
            applied[0] = false
        },
        initialState = advancedOptions,
        onApply = {
            applied[0] = true
            onApply(it)
        },
        onClearAll = onClear
    )
}

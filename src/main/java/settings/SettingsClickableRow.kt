/*
 * Draws one full-width settings row with a leading icon and a one-line label on the left and a
 * chevron on the right, and tapping anywhere on it calls onClick. Colors and text style come from
 * the current MaterialTheme.
 */
package settings

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenmevia.aimusic.R
import androidx.compose.material3.MaterialTheme

/**
 * iconRes must name a drawable and textRes a string resource, since they go straight to
 * painterResource and stringResource.
 */
@Composable
fun SettingsClickableRow(
    iconRes: Int,
    textRes: Int,
    onClick: () -> Unit
) {
    // clickable is applied before padding, so the 20dp side padding and 24dp vertical padding are
    // part of the tap area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(
                horizontal = 20.dp,
                vertical = 24.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives this group all the width the chevron leaves, so the chevron always stays
        // visible.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurface
            )

            // The label takes the width the icon leaves, and longer text scrolls endlessly as a
            // marquee instead of wrapping.
            Text(
                text = stringResource(textRes),
                modifier = Modifier
                    .weight(1f)
                    .basicMarquee(iterations = Int.MAX_VALUE),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge,
                maxLines = 1
            )
        }

        Icon(
            painter = painterResource(R.drawable.ic_next),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/*
 * Draws one full-width settings row that runs onClick when tapped. The left side holds an icon and
 * a one-line label, and the right side holds either a small spinner while showProgress is true or
 * a next arrow. The outer row uses SpaceBetween, and the inner row takes weight 1, so the trailing
 * indicator keeps its own size and the label is squeezed instead. When enabled is false, taps are
 * ignored, but the row looks the same because nothing in its styling reads enabled.
 */
package app.settings

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenmevia.aimusic.R

/**
 * iconRes and textRes are resolved with painterResource and stringResource on each composition, so
 * both must be valid resource ids.
 */
@Composable
fun SettingsClickableRow(
    @DrawableRes iconRes: Int,
    @StringRes textRes: Int,
    showProgress: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Padding comes after clickable in the chain, so the touch area and ripple also cover the 20
    // dp and 24 dp padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 24.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives this inner row all the width left after the trailing indicator is
        // measured.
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
            // The label's own weight fills what the icon and the 8 dp gap leave. With maxLines 1,
            // text that is too long scrolls sideways via basicMarquee, and Int.MAX_VALUE
            // iterations keep it repeating.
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
        // Only the end slot changes with showProgress: a 20 dp spinner replaces the arrow while
        // the label stays in place.
        if (showProgress) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                strokeWidth = 2.dp
            )
        } else {
            Icon(
                painter = painterResource(R.drawable.ic_next),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

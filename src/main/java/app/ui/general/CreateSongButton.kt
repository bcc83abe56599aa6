/*
 * Renders a full-width rounded button with a one-line scrolling label and an optional icon, and
 * swaps that content for a spinner once it has been tapped while online. Connectivity is read from
 * NetworkUtil on every recomposition, and a remembered flag records whether a tap happened. A
 * caller can take over the spinner by passing tapped, which then overrides both the flag and
 * connectivity.
 */
package app.ui.general

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zenmevia.aimusic.R
import app.util.NetworkUtil

@Composable
fun CreateSongButton(
    modifier: Modifier = Modifier,
    textRes: Int,
    enabled: Boolean,
    showIcon: Boolean = true,
    horizontalPadding: Dp = 20.dp,
    bottomPadding: Dp = 16.dp,
    topPadding: Dp = 16.dp,
    iconRes: Int = R.drawable.ic_tab_create,
    tapped: Boolean? = null,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // This value is fixed for one composition, and the click lambda below uses the value from the
    // composition that built it.
    val isOnline = NetworkUtil.isConnected(context)
    val isTapped = remember { mutableStateOf(false) }
    // A non-null tapped decides alone. Otherwise the spinner needs both a recorded tap and a
    // connection; for example, with tapped null, a tap recorded and no network, the label stays.
    val showLoader = tapped ?: (isTapped.value && isOnline)

    val containerColor = when {
        // A disabled button stays primary-coloured after a tap, so it does not turn grey while the
        // spinner shows.
        !enabled && !isTapped.value -> MaterialTheme.colorScheme.surfaceVariant
        else -> MaterialTheme.colorScheme.primary
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = horizontalPadding, top = topPadding, end = horizontalPadding, bottom = bottomPadding)
            .background(containerColor, RoundedCornerShape(32.dp))
            .clickable(enabled = enabled) {
                // Only online taps set the flag, so each offline tap calls onClick again. The
                // first online tap still calls onClick, because this lambda's showLoader was
                // false; later taps come after the recomposition has switched to the spinner and
                // are swallowed.
                if (isOnline) isTapped.value = true
                if (!showLoader) onClick()
            }
            .padding(horizontal = 0.dp, vertical = 16.dp)
    ) {
        if (showLoader) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(20.dp),
                strokeWidth = ProgressIndicatorDefaults.CircularStrokeWidth,
                trackColor = MaterialTheme.colorScheme.onPrimary
            )
        } else {
            Row(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (showIcon) {
                    Icon(
                        painter = painterResource(iconRes),
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onPrimary
                    )
                }
                // With maxLines 1, a label that overflows scrolls endlessly instead of being cut
                // off.
                Text(
                    stringResource(textRes),
                    modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                    color = MaterialTheme.colorScheme.onPrimary,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    }
}

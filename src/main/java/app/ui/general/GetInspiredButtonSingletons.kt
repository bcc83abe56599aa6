/*
 * Keeps composable lambdas as object properties, so they are created once and shared by every
 * caller rather than rebuilt per call. buttonContent fills the row that GetInspiredButton passes
 * in: an icon, a 4 dp gap, then a single-line label. previewContent shows the enabled button with
 * a no-op click handler.
 */
package app.ui.general

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zenmevia.aimusic.R
import app.resources.StringIds

object GetInspiredButtonSingletons {
    /**
     * The label takes all remaining row width through weight(1f); with maxLines at 1, text wider
     * than that scrolls as a marquee that keeps repeating. The icon has no description, so the
     * label alone is announced.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_inspired),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onPrimary
        )

        Spacer(modifier = Modifier.width(4.dp))

        Text(
            text = stringResource(StringIds.get_inspired),
            modifier = Modifier.weight(1f).basicMarquee(iterations = Int.MAX_VALUE),
            color = MaterialTheme.colorScheme.onPrimary,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge
        )
    }

    /**
     * Enabled is true here because a disabled button renders fully transparent.
     */
    val previewContent: @Composable () -> Unit = {
        GetInspiredButton(
            enabled = true,
            onInspireButtonClicked = {}
        )
    }
}

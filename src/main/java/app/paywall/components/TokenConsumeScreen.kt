/*
 * Builds a cost chip that only shows information: a label, a gem icon and a token amount in one
 * rounded row. The caller passes the cost as text that is already formatted, so no number handling
 * happens here. Only the label can be overridden.
 */
package app.paywall.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.StringIds
import com.zenmevia.aimusic.R

/**
 * The cost chip above a create button: what one run costs ("One song" unless a title is given),
 * then the token count ("200 tokens").
 */
@Composable
fun TokenConsumeScreen(
    modifier: Modifier = Modifier,
    tokenCost: String,
    title: String? = null,
) {
    // Unlike the balance pill, this Surface takes no onClick, so it does not respond to taps. The
    // 50 percent corners keep the ends round.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(50),
        color = MaterialTheme.colorScheme.surfaceVariant
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only a null title falls back to the localized one-song label. An empty string is not
            // null, so it shows an empty label.
            Text(
                text = title ?: stringResource(StringIds.one_song),
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Icon(
                painter = painterResource(R.drawable.ic_gem),
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier.size(16.dp)
            )
            // tokenCost is passed as the format argument of the tokens_param resource, so the
            // translation sets the surrounding wording and word order.
            Text(
                text = stringResource(StringIds.tokens_param, tokenCost),
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}

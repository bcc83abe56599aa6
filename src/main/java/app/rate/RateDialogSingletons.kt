/*
 * Holds composable lambdas as top-level values, so each is created once and the same instance can
 * be handed to dialog slots. The title and description lambdas take one Boolean. True selects the
 * thank-you feedback text and false selects the prompt to share feedback. Colors and type styles
 * come from MaterialTheme at composition time, so they follow whichever theme wraps the caller.
 */
package app.rate

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zenmevia.aimusic.R
import app.resources.StringIds

/**
 * Shows RateDialog with callbacks that do nothing, so dismissing or choosing the store causes no
 * action through this lambda.
 */
val dialogLambda: @Composable () -> Unit = {
    RateDialog(
        onDismiss = {  },
        onPlayStore = {}
    )
}

/**
 * The RowScope receiver matches a Row-based content slot, and the label is drawn in onPrimary with
 * the labelLarge style.
 */
val confirmButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(StringIds.rate_dialog_confirm),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.labelLarge
    )
}

val closeIconLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_close),
        contentDescription = "Close",
        modifier = Modifier.size(24.dp),
        tint = MaterialTheme.colorScheme.onSurface
    )
}

/**
 * For example, titleLambda(true) shows thanks_for_feedback and titleLambda(false) shows
 * share_your_feedback, bold and centered across the full width.
 */
val titleLambda: @Composable (Boolean) -> Unit = {
    val text = if (it) StringIds.thanks_for_feedback else StringIds.share_your_feedback
    Text(
        text = stringResource(text),
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.primary,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
    )
}

val descriptionLambda: @Composable (Boolean) -> Unit = {
    if (it) {
        Text(
            text = stringResource(StringIds.thanks_for_feedback_desc),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    } else {
        // The false case stacks two centered lines, and the second uses onSurfaceVariant so it
        // reads as secondary to the first.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = stringResource(StringIds.rate_dialog_desc_1),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = stringResource(StringIds.rate_dialog_desc_2),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

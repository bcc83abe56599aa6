/*
 * Shows a modal dialog telling the user a limit has been reached, with an image, a title, a
 * message, an OK button and a close icon. It keeps no state of its own, and every way out of it
 * calls the same onDismiss callback: a back press or tap outside through onDismissRequest, the OK
 * button, and the close icon. The caller must stop composing the dialog in that callback, or it
 * stays on screen.
 */
package app.ui.general

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import app.resources.StringIds
import com.zenmevia.aimusic.R
import ralnerix.components.CtaButton

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SoftLimitPopupScreen(onDismiss: () -> Unit) {
    // usePlatformDefaultWidth = false is needed for fillMaxWidth(0.95f) to take effect; with the
    // platform default the dialog width would be capped regardless of this modifier.
    BasicAlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.fillMaxWidth(0.95f),
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The border reuses the same 16dp rounded shape as the Surface so the outline follows the
        // clipped corners instead of drawing a square frame.
        Surface(shape = RoundedCornerShape(16.dp),
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    1.dp,
                    MaterialTheme.colorScheme.outline,
                    RoundedCornerShape(16.dp)
                ),
            color = MaterialTheme.colorScheme.surface
        ) {
            // The Box lets the close icon overlay the Column; with 8dp here plus 8dp on the
            // Column, content sits 16dp from the card edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(painter = painterResource(id = R.drawable.ic_soft_limit_top),
                        contentDescription = null,
                        modifier = Modifier.padding(horizontal = 24.dp))
                    Text(
                        text = stringResource(id = StringIds.error_message_403),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleLarge,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(horizontal = 4.dp)
                    )
                    // Its 12dp bottom padding adds to the Column's 8dp spacing, leaving a 20dp gap
                    // above the button.
                    Text(
                        text = stringResource(id = StringIds.available_again_tomorrow),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(horizontal = 12.dp).padding(bottom = 12.dp)
                    )
                    // The button only forwards its click to onDismiss, so confirming and
                    // dismissing behave identically.
                    CtaButton(
                        Modifier
                            .padding(horizontal = 12.dp)
                            .height(56.dp),
                        null,
                        StringIds.ok,
                        onClick = onDismiss
                    )
                }
                // align(TopEnd) overrides the Box's centred alignment for this child, and because
                // clickable follows padding, only the area inside the 8dp padding responds to
                // taps.
                Image(painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.TopEnd).padding(8.dp)
                        .clickable { onDismiss() })
            }
        }
    }
}

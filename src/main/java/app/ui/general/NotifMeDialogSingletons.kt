/*
 * Holds ready-made composable lambdas for the notify-me dialog. These are a label-and-image row
 * for its action button, a close icon, and a sample dialog bound to a video clip state. Storing
 * them on an object means each lambda is created once and reused.
 */
package app.ui.general

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.DrawableRes
import app.resources.StringIds
import app.state.DialogState
import com.zenmevia.aimusic.messaging.BaseStoreManager

object NotifMeDialogSingletons {
    /**
     * The label uses the theme background color rather than an on-color. The image after it has no
     * description, so only the text is announced.
     */
    val notifyButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringIds.notify_me),
            color = MaterialTheme.colorScheme.background,
            style = MaterialTheme.typography.labelMedium
        )

        Image(
            painter = painterResource(DrawableRes.ic_btn_notify_me),
            contentDescription = null,
            modifier = Modifier.padding(horizontal = 8.dp)
        )
    }

    /**
     * Unlike the image in notifyButtonContent, this icon has a content description, so screen
     * readers announce the close control.
     */
    val closeIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Close",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * Renders the dialog for the video clip media type with an empty callback, giving a
     * self-contained sample.
     */
    val videoClipContent: @Composable () -> Unit = {
        NotifMeDialog(
            DialogState.NotifyMe(BaseStoreManager.MediaType.VIDEO_CLIP, true),
            { }
        )
    }
}

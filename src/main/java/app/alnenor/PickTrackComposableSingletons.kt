/*
 * Provides the pieces of the pick-track screen as composable lambdas: a close icon, the title, a
 * back icon, the contents of the upload button and the placeholder shown when there are no songs.
 * Each lambda is a val in a singleton object, so it is created once and the same instance is
 * handed to every caller. Colors and type styles are read from the current MaterialTheme each time
 * a lambda runs.
 */
package app.alnenor

import androidx.compose.foundation.Image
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
import androidx.compose.ui.unit.dp
import com.zenmevia.aimusic.R
import app.resources.StringIds

// Composable lambdas shared by the pick-track screen
object PickTrackComposableSingletons {
    /**
     * The content description is null, so accessibility services treat this image as decorative.
     */
    val closeIcon: @Composable () -> Unit = @Composable {
        Image(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null
        )
    }

    val pickTrackTitle: @Composable () -> Unit = @Composable {
        Text(
            text = stringResource(StringIds.pick_your_track),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    val backIcon: @Composable () -> Unit = @Composable {
        Icon(
            painter = painterResource(R.drawable.ic_back),
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * The RowScope receiver lets this lambda be passed directly as the content slot of a row-based
     * component such as a button.
     */
    val uploadMusicButtonContent: @Composable RowScope.() -> Unit = @Composable {
        Icon(
            painter = painterResource(R.drawable.ic_upload_music),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
        // Puts an 8 dp gap between the upload icon and its label.
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(StringIds.upload_your_own_music),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleMedium
        )
    }

    /**
     * Wraps the placeholder in a lambda, so callers can pass it wherever a composable slot is
     * expected.
     */
    val noSongsContent: @Composable () -> Unit = @Composable {
        NoSongsPlaceHolder()
    }
}

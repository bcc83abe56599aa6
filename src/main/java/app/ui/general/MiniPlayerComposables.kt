/*
 * Keeps a reusable close-icon lambda tinted with the theme's onSurface color, plus a private
 * sample lambda that shows a MiniPlayer whose click does nothing.
 */
package app.ui.general

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zenmevia.aimusic.R

object MiniPlayerComposables {
    /**
     * No size modifier is set here, so Icon falls back to its default size.
     */
    val closeIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "Close",
            tint = MaterialTheme.colorScheme.onSurface,
        )
    }

    // Sample content with a no-op click callback
    private val inputLambda: @Composable () -> Unit = {
        MiniPlayer(
            onClick = { }
        )
    }
}

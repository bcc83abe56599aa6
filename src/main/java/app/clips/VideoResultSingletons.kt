/*
 * Keeps the composable slot contents for the video result screen as vals on a single object. Each
 * lambda is therefore one instance, shared across recompositions, and each delegates to a private
 * render function. renderResultContent creates its player state locally with remember and passes
 * it to PlayerBox along with a VideoResult. The other render functions draw the title, the back
 * icon, the download menu entry and the back-to-home label and button from string and drawable
 * resources.
 */
package app.clips

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.zenmevia.aimusic.R
import app.resources.StringIds
import app.videoresult.VideoResult

internal object VideoResultSingletons {

    private val resultContentLambda: @Composable () -> Unit =
        { renderResultContent() }

    val titleTextLambda: @Composable () -> Unit =
        { renderTitleText() }

    private val downloadButtonLambda: @Composable () -> Unit =
        { renderDownloadButton() }

    val backIconLambda: @Composable () -> Unit =
        { renderBackIcon() }

    /**
     * The RowScope receiver lets this lambda fill a Row content slot, and it passes that scope on
     * to renderBackToHomeButton.
     */
    val backToHomeButtonLambda: @Composable RowScope.() -> Unit =
        { renderBackToHomeButton(this) }

    private val actionButtonLambda: @Composable () -> Unit =
        { renderActionButton() }

    // ---------------- render functions ----------------

    @Composable
    private fun renderResultContent() {

        // These states are remembered without keys, so they last as long as this call site stays
        // composed. They are passed to PlayerBox as mutable holders, so PlayerBox can both read
        // and update them.
        val showControls = remember { mutableStateOf(true) }
        val currentPos = remember { mutableFloatStateOf(100f) }
        val isPlaying = remember { mutableStateOf(false) }
        val maxDur = remember { mutableFloatStateOf(50f) }
        val loading = remember { mutableStateOf(false) }

        PlayerBox(
            onPlayClick = { onPlayClick() },
            isLoading = loading,
            showControls = showControls,
            currentPos = currentPos,
            isPlaying = isPlaying,
            duration = maxDur,
            result = VideoResult(
                taskId = "asdasdad",
                title = "Whispers in the Dark",
                videoFilePath = "filePath",
                videoUrl = "videoUrl",
                resultState = "Success",
                createTime = System.currentTimeMillis(),
            ),
            onShareClick = { onShareClick() },
            onDeleteClick = { onDeleteClick() },
            onSaveClick = { onSaveClick() }
        )
    }

    @Composable
    private fun renderTitleText() {
        Text(
            text = stringResource(StringIds.video_clip_result),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge
        )
    }

    @Composable
    private fun renderDownloadButton() {
        // useActionIcon is false for the download entry.
        MenuItemEntry(
            entry = ClipAction.Download,
            useActionIcon = false,
            onClick = { onClickDownload() }
        )
    }

    @Composable
    private fun renderBackIcon() {
        Icon(
            painter = painterResource(R.drawable.ic_back),
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    @Composable
    private fun renderBackToHomeButton(
        scope: RowScope
    ) {
        // The marquee keeps scrolling for as long as the label overflows. maxLines = 1 holds the
        // label on a single line, so longer translations scroll instead of wrapping.
        Text(
            text = stringResource(StringIds.back_to_home),
            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
            color = MaterialTheme.colorScheme.onPrimary,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall
        )
    }

    @Composable
    private fun renderActionButton() {
        BackHomeButton(onClick = { onClickActionButton() })
    }

    // ---------------- onClick functions ----------------

    private fun onClickDownload() {}
    private fun onClickActionButton() {}
    private fun onPlayClick() {}
    private fun onShareClick() {}
    private fun onDeleteClick() {}
    private fun onSaveClick() {}
}

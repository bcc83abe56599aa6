/*
 * Shows a compact bar for whatever track MediaPlayerController currently holds. The controller's
 * track and playing flows are collected with lifecycle awareness, so the bar redraws as they emit.
 * Its buttons call pause, play and reset on that same controller.
 */
package app.ui.general

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.player.MediaPlayerController
import com.zenmevia.aimusic.R

/**
 * The track loaded in the shared MediaPlayerController, with play/pause and close; nothing is drawn
 * while no track is loaded. A tap on the bar passes the track's taskId to onClick (the song player).
 */
@Composable
fun MiniPlayer(onClick: (taskId: String) -> Unit) {
    val context = LocalContext.current
    // remember keeps a single controller lookup across recompositions; it has no key, so it is not
    // repeated if the context changes.
    val controller = remember { MediaPlayerController.getInstance(context) }
    val track by controller.trackFlow.collectAsStateWithLifecycle()
    val isPlaying by controller.isPlayingFlow.collectAsStateWithLifecycle()
    // Both flows are collected before this return, so the bar reappears as soon as trackFlow emits
    // a non-null track.
    val song = track ?: return

    // Modifier order matters here: the outer padding is a margin outside the click area, clip
    // comes before background and clickable so the fill and ripple follow the rounded corners, and
    // the start padding sits inside. A song with a null taskId ignores taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .clickable { song.taskId?.let(onClick) }
            .padding(start = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title only the width the two icon buttons leave. A null title shows
        // as empty, and a long one is cut to one line with an ellipsis.
        Text(
            text = song.title.orEmpty(),
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface
        )
        // The same isPlaying value picks the action, icon and label. For example, while playing,
        // the pause icon shows and a tap calls pause.
        IconButton(onClick = { if (isPlaying) controller.pause() else controller.play() }) {
            Icon(
                painter = painterResource(if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play),
                contentDescription = if (isPlaying) "Pause" else "Play",
                tint = MaterialTheme.colorScheme.onSurface
            )
        }
        // Closing unloads the track, which hides the mini player.
        IconButton(onClick = { controller.reset() }, content = MiniPlayerComposables.closeIconLambda)
    }
}

/*
 * Every flag comes from the caller, and each tap only reports a callback. The row holds no state
 * of its own, so play, pause, buffering and selection are all decided outside it.
 */
package app.items

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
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
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.zenmevia.aimusic.R

/**
 * One version in the "choose one" list: its cover (tap plays or pauses it; a spinner while it
 * buffers), its title, and while it plays the 10 s skip buttons. A tap on the row selects it; the
 * selected row is outlined.
 */
@Composable
fun SongItem(
    imageUrl: String?,
    title: String,
    isSelected: Boolean,
    isPlaying: Boolean,
    isBuffering: Boolean,
    onSelect: () -> Unit,
    onToggle: () -> Unit,
    onSkipForward: () -> Unit,
    onSkipBack: () -> Unit
) {
    // The 1 dp outline is always drawn; it only becomes visible, in the primary colour, when
    // isSelected is true.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .border(
                1.dp,
                if (isSelected) MaterialTheme.colorScheme.primary else Color.Transparent,
                RoundedCornerShape(12.dp)
            )
            .clickable { onSelect() }
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The cover's own clickable sits inside the row's, so a tap on the cover toggles playback
        // and does not also select the row.
        Box(
            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(8.dp)).clickable { onToggle() },
            contentAlignment = Alignment.Center
        ) {
            // Without an image URL, a vinyl picture is drawn as the cover.
            if (imageUrl != null) {
                AsyncImage(model = imageUrl, contentDescription = null, contentScale = ContentScale.Crop)
            } else {
                Image(painterResource(R.drawable.ic_vinyl), contentDescription = null)
            }
            // Buffering takes priority over the play or pause icon, so while isBuffering is true
            // the icon is hidden whatever isPlaying says.
            if (isBuffering) {
                CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
            } else {
                Icon(
                    painterResource(if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play),
                    contentDescription = if (isPlaying) "Pause" else "Play",
                    modifier = Modifier.size(24.dp),
                    tint = Color.White
                )
            }
        }
        // weight(1f) lets the title take the space left between cover and buttons, cut to one
        // line, so the skip buttons stay on screen.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 1,
            style = MaterialTheme.typography.titleSmall
        )
        // The skip buttons appear only while this song plays; a paused row has just its cover and
        // title.
        if (isPlaying) {
            IconButton(onClick = onSkipBack) {
                Icon(painterResource(R.drawable.ic_backward_10), contentDescription = "Rewind 10s")
            }
            IconButton(onClick = onSkipForward) {
                Icon(painterResource(R.drawable.ic_forward_10), contentDescription = "Forward 10s")
            }
        }
    }
}

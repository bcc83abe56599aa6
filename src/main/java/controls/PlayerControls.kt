/*
 * Lays out the rewind, play/pause and forward buttons in one row. Every spacing, button size and
 * icon size multiplies its dp value by scale, so scale = 0.5 turns the 36dp centre slot into 18dp
 * and the 20dp side icons into 10dp. The caller owns all playback state. The row only reads
 * isPlaying and isLoading and passes taps to the three callbacks, and it does no seeking itself.
 */
package controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zenmevia.aimusic.R

/**
 * The preview controls of the studio screens and the song picker: 10 s back, play/pause (a spinner
 * while the track loads) and 10 s forward, tinted with [color] and sized by [scale].
 */
@Composable
fun PlayerControls(
    isPlaying: Boolean,
    scale: Float = 1f,
    color: Color,
    isLoading: Boolean,
    onPlayPauseClick: () -> Unit,
    onForwardClick: () -> Unit,
    onRewindClick: () -> Unit
) {
    Row(horizontalArrangement = Arrangement.spacedBy((4 * scale).dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onRewindClick, modifier = Modifier.size((32 * scale).dp)) {
            Icon(painterResource(R.drawable.ic_backward_10), contentDescription = "Rewind 10 s", tint = color, modifier = Modifier.size((20 * scale).dp))
        }
        Box(modifier = Modifier.size((36 * scale).dp), contentAlignment = Alignment.Center) {
            // While loading, the spinner takes the place of the play/pause button, so the centre
            // slot ignores taps until isLoading is false. The fixed 36dp Box keeps the row's width
            // steady when the two swap.
            if (isLoading) {
                CircularProgressIndicator(color = color, strokeWidth = 2.dp, modifier = Modifier.size((24 * scale).dp))
            } else {
                IconButton(onClick = onPlayPauseClick, modifier = Modifier.size((36 * scale).dp)) {
                    // isPlaying picks both the icon and its accessibility label: true shows pause
                    // and false shows play.
                    Icon(
                        painterResource(if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play),
                        contentDescription = if (isPlaying) "Pause" else "Play",
                        tint = color,
                        modifier = Modifier.size((28 * scale).dp)
                    )
                }
            }
        }
        IconButton(onClick = onForwardClick, modifier = Modifier.size((32 * scale).dp)) {
            Icon(painterResource(R.drawable.ic_forward_10), contentDescription = "Forward 10 s", tint = color, modifier = Modifier.size((20 * scale).dp))
        }
    }
}

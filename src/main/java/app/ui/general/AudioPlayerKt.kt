/*
 * Shows a compact audio control row for an ExoPlayer: a waveform icon, a timestamp with the track
 * length, a play/pause toggle and a clear button. The playing state comes from the caller when
 * isPlaying is given. Otherwise it comes from internal state that is kept alongside the duration
 * and handed to a listener registered on the player. While playing, a coroutine reads the player
 * position every second. Small extension setters write the remembered state holders.
 */
package app.ui.general

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import app.gallador.main.DrawableIds
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@Composable
fun AudioPlayer(
    exoPlayer: ExoPlayer,
    onClear: () -> Unit,
    isPlaying: Boolean? = null,
    onPlayPause: (() -> Unit)? = null
) {
    // Seeded from the player at first composition only, because remember keeps the holder across
    // recompositions.
    val isPlayingInternal = remember { mutableStateOf(exoPlayer.isPlaying) }
    // The caller's value wins: with isPlaying = false while the player is actually playing, the
    // play icon shows and the poll loop stops.
    val actualIsPlaying = isPlaying ?: isPlayingInternal.value

    val duration = remember { mutableStateOf(exoPlayer.duration) }
    val position = remember { mutableLongStateOf(exoPlayer.currentPosition) }

    // Keyed on the player, so swapping players unregisters the old listener through
    // PlayerDisposable before registering a new one on the new player.
    DisposableEffect(exoPlayer) {
        val listener = PlayerListener(isPlayingInternal, duration)
        exoPlayer.addListener(listener)
        PlayerDisposable(exoPlayer, listener)
    }

    // Poll the playback position once per second while playing
    LaunchedEffect(actualIsPlaying) {
        // The loop tests the captured value, so it ends only when the effect is cancelled because
        // actualIsPlaying changed or the composable left composition.
        while (actualIsPlaying) {
            position.setPosition(exoPlayer.currentPosition)
            delay(1000L)
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.surfaceVariant,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = DrawableIds.ic_sound_waves),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )

        Column {
            // Shows the wall-clock time of each recomposition, not a time read from the player,
            // and the formatter is rebuilt on every pass.
            val currentTime = SimpleDateFormat(
                "MM/dd/yyyy, HH:mm",
                Locale.getDefault()
            ).format(Date())

            Text(
                text = currentTime,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )

            // ExoPlayer reports an unknown duration as a negative constant, so the length line
            // stays hidden until a positive value arrives.
            if (duration.value > 0L) {
                Text(
                    text = formatDuration(duration.value),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        // An onPlayPause callback takes over entirely; without one, the button toggles the player
        // directly based on actualIsPlaying.
        IconButton(onClick = {
            if (onPlayPause != null) {
                onPlayPause()
            } else {
                if (actualIsPlaying) exoPlayer.pause() else exoPlayer.play()
            }
        }) {
            Icon(
                painter = painterResource(
                    if (actualIsPlaying) DrawableIds.ic_pause else DrawableIds.ic_play
                ),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurface
            )
        }

        IconButton(onClick = onClear) {
            Icon(
                painter = painterResource(id = DrawableIds.ic_close),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}

internal fun MutableState<Boolean>.setPlaying(value: Boolean) {
    this.value = value
}

internal fun MutableState<Long>.setDuration(value: Long) {
    this.value = value
}

private fun MutableLongState.setPosition(value: Long) {
    this.longValue = value
}

/**
 * Example: 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so "02:05"; minutes never roll
 * into hours, so 3725000 ms gives "62:05".
 */
private fun formatDuration(millis: Long): String {
    val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
    val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) -
            TimeUnit.MINUTES.toSeconds(minutes)
    return String.format("%02d:%02d", minutes, seconds)
}

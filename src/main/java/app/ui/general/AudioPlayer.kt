/*
 * Renders a rounded card with a date-time stamp, the track duration, a play/pause button and a
 * close button for the given ExoPlayer. A PlayerListener, registered in a DisposableEffect, copies
 * the player's playing flag and duration into Compose state. PlayerListenerHandle removes that
 * listener when the player changes or the card leaves composition. While playing, a LaunchedEffect
 * reads the current position once a second. Callers can override the shown playing state and the
 * button action.
 */
package app.ui.general

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import com.zenmevia.aimusic.R
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@Composable
fun AudioPlayer(
    exoPlayer: ExoPlayer,
    onClear: () -> Unit,
    playing: Boolean? = null,
    onClick: (() -> Unit)? = null
) {

    val isPlayingMutable = remember { mutableStateOf(exoPlayer.isPlaying) }
    // A non-null playing argument takes precedence, so the icon and the polling follow the caller
    // rather than the player's reported state.
    val isPlaying = playing ?: readPlaying(isPlayingMutable)
    // Seeded with the raw player duration, which can be negative before media is prepared; the
    // listener later stores it clamped to zero.
    val durationMs = remember { mutableStateOf(exoPlayer.duration) }
    val positionMs = remember { mutableLongStateOf(exoPlayer.currentPosition) }

    // Keyed on the player so a new instance gets its own listener, while the returned handle
    // detaches the listener from the old one.
    DisposableEffect(exoPlayer) {
        addPlayerListener(
            exoPlayer = exoPlayer,
            playingState = isPlayingMutable,
            durationState = durationMs,
            scope = this
        )
    }

    // Polls the playback position once per second while playing.
    LaunchedEffect(isPlaying) {
        // isPlaying is captured per launch; when it changes, the effect is cancelled and
        // relaunched, which ends this loop.
        while (isPlaying) {
            setPosition(positionMs, exoPlayer.currentPosition)
            delay(1000)
        }
    }


    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.surface,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_sound_waves),
            tint = MaterialTheme.colorScheme.primary,
            contentDescription = null,
        )
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Formats the current device time in the default locale each time this runs, not a
            // time taken from the player.
            val date = SimpleDateFormat("MM/dd/yyyy, HH:mm", Locale.getDefault()).format(Date())

            Text(
                text = date,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )

            // Hides the duration label while the duration is unknown or zero.
            if (readDuration(durationMs) > 0) {
                Text(
                    text = formatTime(readDuration(durationMs)),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        // A supplied onClick replaces the built-in toggle entirely; otherwise the button pauses or
        // plays according to the displayed playing state.
        IconButton(onClick = {
            if (onClick != null) onClick() else {
                if (isPlaying) exoPlayer.pause() else exoPlayer.play()
            }
        }) {
            PlayPauseIcon(isPlaying)
        }
        IconButton(onClick = onClear) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null
            )
        }
    }
}

@Composable
private fun PlayPauseIcon(playing: Boolean) {
    Icon(
        painter = painterResource(
            if (playing) R.drawable.ic_pause else R.drawable.ic_play
        ),
        tint = MaterialTheme.colorScheme.onSurface,
        contentDescription = null
    )
}

/**
 * Builds the listener around the two shared states, registers it, and returns the handle that the
 * DisposableEffect uses as its cleanup.
 */
private inline fun addPlayerListener(
    exoPlayer: ExoPlayer,
    playingState: MutableState<Boolean>,
    durationState: MutableState<Long>,
    scope: DisposableEffectScope
): DisposableEffectResult {
    val listener = PlayerListener(playingState, durationState)
    exoPlayer.addListener(listener)
    return PlayerListenerHandle(exoPlayer, listener)
}

private inline fun readPlaying(state: MutableState<Boolean>): Boolean = state.value

private inline fun readDuration(state: MutableState<Long>): Long = state.value

/**
 * Internal so PlayerListener can write the state that AudioPlayer reads.
 */
internal inline fun setPlaying(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal inline fun setDuration(state: MutableState<Long>, value: Long) { state.value = value }

private inline fun setPosition(state: androidx.compose.runtime.MutableLongState, value: Long) { state.longValue = value }

/**
 * Splits milliseconds into whole minutes and leftover seconds and drops fractions; minutes are not
 * wrapped into hours. For example, 125000 ms gives 125 s, which is 2 min 5 s, shown as "02:05",
 * and 3725000 ms gives "62:05".
 */
private inline fun formatTime(ms: Long): String {
    val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(ms)

    val minutes = TimeUnit.SECONDS.toMinutes(totalSeconds)
    val seconds = totalSeconds - TimeUnit.MINUTES.toSeconds(minutes)

    return "%02d:%02d".format(minutes, seconds)
}

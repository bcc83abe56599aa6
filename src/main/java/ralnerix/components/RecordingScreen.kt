/*
 * Renders an inline voice recorder whose controls and waveform follow a RecorderState snapshot,
 * while the recording itself goes through the AudioRecorder passed in. Each recomposition maps the
 * isRecording and isPaused flags to one of three RecordingState values, and that value picks the
 * buttons. Taps call start, pause, resume or stop on the recorder, and the caller's next
 * RecorderState drives the following recomposition. Both the save button and reaching the time
 * limit go through one finish lambda, which hands the produced file's absolute path to onResult.
 * formatDuration turns millisecond counts into the clock text shown above the waveform.
 */
package ralnerix.components

import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.resources.StringIds
import app.utils.PermissionUtils
import audio.AudioRecorder
import audio.RecorderState
import com.zenmevia.aimusic.R
import java.util.Locale

/** "m:ss" of a millisecond count, as the recorder's elapsed time is shown. */
fun formatDuration(millis: Long): String {
    // Integer division drops the sub-second part and minutes are not capped: 125999 ms gives 125
    // s, shown as 2:05, and 3600000 ms gives 60:00.
    val seconds = millis / 1000
    return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
}

/**
 * The inline recorder shared by the read-aloud screen, the record-voice dialog and the Hum page.
 * IDLE: record and upload buttons. RECORDING: elapsed time, waveform, a tap pauses. ELIGIBLE_PAUSED:
 * resume, or finish, which stops the recorder and hands the file's path to onResult. Reaching
 * maxDurationMillis finishes as well. With onStartRecordingClick set, the record tap goes there
 * and the caller starts recording itself; without the microphone permission it is asked for first.
 */
@Composable
fun recordingScreen(
    modifier: Modifier = Modifier,
    recorderManager: AudioRecorder,
    state: RecorderState,
    recordingType: RecordingMode,
    maxDurationMillis: Long,
    onResult: (String) -> Unit,
    onPickAudio: () -> Unit,
    onStartRecordingClick: (() -> Unit)? = null
) {
    val context = LocalContext.current
    // Paused counts only while isRecording is also true; isPaused with isRecording false falls
    // through to IDLE.
    val recordingState = when {
        state.isRecording && state.isPaused -> RecordingState.ELIGIBLE_PAUSED
        state.isRecording -> RecordingState.RECORDING
        else -> RecordingState.IDLE
    }
    // When stop() returns null or a file that does not exist, onResult is not called, though
    // stop() has still been called.
    val finish = {
        recorderManager.stop()?.takeIf { it.exists() }?.let { onResult(it.absolutePath) }
    }

    // The keys are the recording flag and the boolean "limit reached", not the raw duration, so
    // the effect restarts only when one of them flips, not on every tick. With a 60000 ms limit it
    // runs finish once, when durationMillis first reaches 60000 while recording or paused.
    LaunchedEffect(state.isRecording, state.durationMillis >= maxDurationMillis) {
        if (state.isRecording && state.durationMillis >= maxDurationMillis) finish()
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Time and waveform show while recording and while paused, so a paused take still shows
        // its length and shape.
        if (recordingState != RecordingState.IDLE) {
            Text(
                text = "${formatDuration(state.durationMillis)} / ${formatDuration(maxDurationMillis)}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            val barColor = MaterialTheme.colorScheme.primary
            Canvas(Modifier.fillMaxWidth().height(48.dp).padding(horizontal = 20.dp)) {
                // The width is split into 80 fixed slots, whatever the list length. On a 400 px
                // canvas each step is 5 px, point 3 sits at x = 15, and its line is 2.5 px wide.
                val step = size.width / 80f
                state.waveformPoints.forEachIndexed { i, v ->
                    val h = (v * size.height).coerceAtLeast(2f)
                    val x = i * step
                    drawLine(barColor, Offset(x, (size.height - h) / 2), Offset(x, (size.height + h) / 2), step / 2)
                }
            }
        }
        when (recordingState) {
            RecordingState.IDLE -> Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RecorderButton(R.drawable.ic_record_voice, StringIds.record_voice) {
                    // A caller-supplied handler replaces the whole permission-and-start path, so
                    // the caller then owns both the permission check and recorderManager.start.
                    if (onStartRecordingClick != null) {
                        onStartRecordingClick()
                    } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        recorderManager.start(recordingType)
                    } else {
                        // Starting is handed to the callback given to PermissionUtils, with the
                        // same recordingType, rather than done here.
                        PermissionUtils.requestPermissions(
                            context, { recorderManager.start(recordingType) }, Manifest.permission.RECORD_AUDIO
                        )
                    }
                }
                RecorderButton(R.drawable.ic_upload_reverse, StringIds.upload_audio_title) { onPickAudio() }
            }

            // While recording, the only control is pause, so saving needs a pause first or the
            // duration limit.
            RecordingState.RECORDING ->
                RecorderButton(R.drawable.ic_pause, StringIds.tap_to_pause_recording) { recorderManager.pause() }

            RecordingState.ELIGIBLE_PAUSED -> Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RecorderButton(R.drawable.ic_record, StringIds.recording) { recorderManager.resume() }
                // Save goes through the same finish as the time limit, so both paths deliver a
                // path only for an existing file.
                RecorderButton(R.drawable.ic_play, StringIds.save) { finish() }
            }
        }
    }
}

/**
 * The whole icon-and-label column is the click target, and because padding follows clickable, the
 * 8 dp margin is inside the touch area.
 */
@Composable
private fun RecorderButton(iconRes: Int, textRes: Int, onClick: () -> Unit) {
    Column(
        modifier = Modifier.clickable(onClick = onClick).padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painterResource(iconRes), null, Modifier.size(56.dp))
        Text(stringResource(textRes), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.labelMedium)
    }
}

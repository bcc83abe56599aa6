/*
 * Immutable snapshot published by AudioRecorder; its defaults describe an idle AUDIO recorder with
 * no error and no waveform.
 */
package audio

import ralnerix.components.RecordingMode

data class RecorderState(
    val isRecording: Boolean = false,
    val isPaused: Boolean = false,
    val durationMillis: Long = 0L,
    val waveformPoints: List<Float> = emptyList(),
    val error: String? = null,
    val permissionRequired: Boolean = false,
    val micUnavailable: Boolean = false,
    val recordingType: RecordingMode = RecordingMode.AUDIO
)

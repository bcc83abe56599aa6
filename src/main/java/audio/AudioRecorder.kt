/*
 * Records microphone audio to an .m4a file through MediaRecorder and publishes progress as a
 * RecorderState flow. start checks for a microphone and for permission, picks the target file,
 * then prepares and starts the recorder. It then launches two coroutines: one adds to the duration
 * each second and one samples amplitude into a rolling waveform, and both loop only while
 * isRecording is true. pause and resume toggle the shared paused flag that both loops read. stop
 * and discard clear isRecording and cancel the loops before the recorder is released, and
 * renameRecording and the directory helpers work on the files produced.
 */
package audio

import ralnerix.components.RecordingMode
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds at most one MediaRecorder. recorder is non-null from the moment start creates it until
 * stop, discard or a failed start releases it.
 */
class AudioRecorder(
    private val context: Context,
    private val scope: CoroutineScope
) {

    /**
     * Every failure path assigns a whole new RecorderState rather than copying, so any earlier
     * duration, waveform and recordingType values are dropped.
     */
    private val _state = MutableStateFlow(RecorderState())
    val state: StateFlow<RecorderState> = _state

    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null
    private var durationJob: Job? = null
    private var waveformJob: Job? = null
    /**
     * Kept apart from state.isPaused because both sampling loops read this field, so pause and
     * resume must set it for ticking and sampling to halt.
     */
    private var paused = false

    /** -------------------------------
     *  Public read-only
     * -------------------------------
     */
    fun getOutputFile(): File? = outputFile

    /** -------------------------------
     *  Device capability checks
     * -------------------------------
     */
    private val hasMicrophone: Boolean
        get() = context.packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)

    /**
     * Read fresh on every start, so a permission granted after a failed attempt takes effect on
     * the next call.
     */
    private val hasRecordPermission: Boolean
        get() = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED

    /** -------------------------------
     *  Public APIs
     * -------------------------------
     */

    @Synchronized
    fun start(recordingType: RecordingMode) {
        // Guard: already recording
        if (_state.value.isRecording || recorder != null) return

        // The mode is stored first, but the microphone and permission failures below replace the
        // whole state with defaults, so recordingType reverts to AUDIO there.
        _state.update { it.copy(recordingType = recordingType) }

        // 1️⃣ Capability check → mic unavailable
        if (!hasMicrophone) {
            _state.value = RecorderState(
                micUnavailable = true,
                error = "Microphone not available on device"
            )
            return
        }

        // 2️⃣ Permission check → permission required
        if (!hasRecordPermission) {
            _state.value = RecorderState(
                permissionRequired = true,
                error = "Record audio permission required"
            )
            return
        }

        // 3️⃣ File creation

        try {
            // AUDIO mode always writes the same file name in cacheDir, so each new AUDIO take
            // overwrites the previous one. Other modes write into getCoverDirectory with a name
            // built from the current time in milliseconds.
            val dir = if (recordingType == RecordingMode.AUDIO) context.cacheDir else getCoverDirectory()
            val fileName = if (recordingType == RecordingMode.AUDIO)
                "recorded_audio.m4a"
            else
                "audio_${System.currentTimeMillis()}.m4a"

            outputFile = File(
                dir,
                fileName
            )
        } catch (e: Throwable) {
            _state.value = RecorderState(error = "Failed to create audio file")
            outputFile = null
        }

        // Only null here if the catch above ran.
        if (outputFile == null) return

        recorder = MediaRecorder()

        try {
            // MediaRecorder requires source, then output format, then encoder, then output file,
            // then prepare before start; calling these out of order throws IllegalStateException.
            recorder?.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(outputFile?.absolutePath)

                prepare()
                start()
            }

            paused = false
            // A fresh state resets duration and waveform to zero for the new take.
            _state.value = RecorderState(
                isRecording = true,
                recordingType = recordingType
            )

            // The loops are started only after isRecording is true, because each loop exits
            // immediately otherwise.
            startDurationTimer()
            startWaveformSampling()

        } catch (se: SecurityException) {
            // SecurityException and IllegalStateException are subclasses of RuntimeException, so
            // they are caught before the general RuntimeException branch. Each branch releases the
            // recorder and replaces the state with an error.
            releaseRecorder()
            _state.value = RecorderState(
                permissionRequired = true,
                error = "Recording permission denied"
            )
        } catch (ise: IllegalStateException) {
            releaseRecorder()
            _state.value = RecorderState(
                error = "Recorder in illegal state"
            )
        } catch (re: RuntimeException) {
            releaseRecorder()
            _state.value = RecorderState(
                error = "Failed to start recording"
            )
        }catch (e: IOException) {
            releaseRecorder()
            _state.value = RecorderState(
                error = "Failed to prepare recorder"
            )
        }

    }

    /**
     * Does nothing unless a recorder exists, recording is on and it is not already paused. If
     * recorder.pause throws, paused and the state stay unchanged.
     */
    fun pause() {
        if (recorder == null || !_state.value.isRecording || paused) return

        try {
            recorder?.pause()
            paused = true
            _state.update { it.copy(isPaused = true) }
        } catch (_: Throwable) {
            // no-op
        }
    }

    /**
     * Mirror of pause: it only acts when paused, and a failing resume leaves the recorder marked
     * as paused.
     */
    fun resume() {
        if (recorder == null || !_state.value.isRecording || !paused) return

        try {
            recorder?.resume()
            paused = false
            _state.update { it.copy(isPaused = false) }
        } catch (_: Throwable) {
            // no-op
        }
    }

    /**
     * isRecording is cleared first so both loops end on their next check. When no recorder is
     * active, it returns the last outputFile unchanged.
     */
    fun stop(): File? {
        _state.update { it.copy(isRecording = false) }

        cancelWaveformJob()
        cancelDurationTimer()

        recorder?.apply {
            try {
                // stop() throws RuntimeException when no valid audio was captured. The recorder is
                // released anyway, and the unusable file is deleted, so null is returned.
                stop()
            } catch (_: RuntimeException) {
                // The partial file is deleted and outputFile is cleared, so this call returns
                // null.
                outputFile?.delete()
                outputFile = null
            } finally {
                try {
                    release()
                } catch (_: Throwable) {
                }
            }
        }

        // Cleared so the guard in start lets the next recording begin.
        recorder = null
        return outputFile
    }

    /**
     * Releases without calling stop and leaves outputFile, the file on disk, the duration and the
     * waveform as they are.
     */
    fun discard() {
        recorder?.release()
        recorder = null
        _state.update { it.copy(isRecording = false) }
        cancelDurationTimer()
        cancelWaveformJob()
    }

    /** -------------------------------
     *  Internal helpers
     * -------------------------------
     */

    private fun startDurationTimer() {
        // Adds a fixed 1000 ms per tick instead of measuring elapsed time, and the first second is
        // added before any delay. After 2.5 s of recording the state shows 3000 (ticks at 0 s, 1 s
        // and 2 s). Ticks are skipped while paused.
        durationJob = scope.launch(Dispatchers.Default) {
            while (_state.value.isRecording) {
                if (!paused) {
                    _state.update {
                        it.copy(durationMillis = it.durationMillis + 1000)
                    }
                }
                delay(1000)
            }
        }
    }

    private fun startWaveformSampling() {
        val maxSamples = 80
        // Runs on the dispatcher of the given scope, unlike the duration timer, which uses
        // Dispatchers.Default.
        waveformJob = scope.launch {
            val points = mutableListOf<Float>()
            while (_state.value.isRecording) {
                delay(50)
                if (!paused) {
                    // Falls back to 0 when the recorder is gone or the read throws, so the graph
                    // shows silence instead of ending the loop.
                    val amplitude = try {
                        recorder?.maxAmplitude ?: 0
                    } catch (_: RuntimeException) {
                        0
                    }
                    // Scales by 32767, the largest 16-bit sample value, then clamps to 0..1; for
                    // example, 16384 gives about 0.5.
                    val normalized = (amplitude / 32767f).let { v ->
                        when {
                            !v.isFinite() -> 0f
                            v < 0f -> 0f
                            v > 1f -> 1f
                            else -> v
                        }
                    }
                    // Keeps only the newest 80 samples, which at one per 50 ms is about 4 seconds
                    // of waveform.
                    if (points.size >= maxSamples) points.removeAt(0)
                    points.add(normalized)
                    _state.update {
                        // toList copies the buffer, so each emitted state holds its own list and
                        // later changes to points do not reach it.
                        it.copy(waveformPoints = points.toList())
                    }
                }
            }
        }
    }

    private fun cancelDurationTimer() {
        durationJob?.cancel()
        durationJob = null
    }

    private fun cancelWaveformJob() {
        waveformJob?.cancel()
        waveformJob = null
    }

    /**
     * Each step is wrapped separately so that a failing stop or reset still reaches release; this
     * is used only when start fails.
     */
    private fun releaseRecorder() {
        try { recorder?.stop() } catch (_: Throwable) { }
        try { recorder?.reset() } catch (_: Throwable) { }
        try { recorder?.release() } catch (_: Throwable) { }
        recorder = null
        cancelWaveformJob()
        cancelDurationTimer()
    }

    /** -------------------------------
     *  Directory helpers
     * -------------------------------
     */

    fun getCoverDirectory(): File {
        // Created on demand under filesDir, and the result of mkdirs is not checked.
        val dir = File(context.filesDir, "RalneRix")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    fun deleteFile(file: File) {
        file.delete()
    }

    /**
     * stop releases the recorder first, then the defaults clear every field, including error and
     * recordingType.
     */
    fun reset() {
        stop()
        _state.value = RecorderState()  // resets duration, waveform, flags
    }

    /**
     * Returns the new absolute path, the current path when the name is unchanged, or null for a
     * missing file, a blank name or a failed renameTo.
     */
    fun renameRecording(file: File?, newName: String?): String? {

        if (file == null || !file.exists() || newName.isNullOrBlank()) {
            return null
        }

        // The original extension is kept, with the dot added back, or left empty when the file has
        // none.
        val extension = file.extension.takeIf { it.isNotBlank() }?.let { ".$it" } ?: ""
        val parentDir = file.parentFile ?: return null

        // Sanitize file name
        val safeName = newName
            .trim()
            .replace(Regex("""[\\/:*?"<>|]"""), "_")

        // The name is trimmed and each path or reserved character becomes an underscore, so
        // "my/take" becomes "my_take". A name that is blank after trimming is rejected.
        if (safeName.isBlank()) return null

        // Initial candidate
        var targetFile = File(parentDir, "$safeName$extension")

        // Auto-suffix for duplicates
        var counter = 1
        // If "take.m4a" and "take_1.m4a" already exist, the loop tries take_1 and then take_2,
        // ending at take_2.m4a. The loop also stops when the candidate is the file itself.
        while (targetFile.exists() && targetFile.absolutePath != file.absolutePath) {
            targetFile = File(parentDir, "${safeName}_$counter$extension")
            counter++
        }

        // If same file, return existing path
        if (targetFile.absolutePath == file.absolutePath) {
            return file.absolutePath
        }

        val renamed = file.renameTo(targetFile)
        return if (renamed) targetFile.absolutePath else null
    }

}

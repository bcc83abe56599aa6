/*
 * Runs audio edits (speed change, format conversion, segment cut, trim and stem mixing) through
 * FFmpegKit, and queues video export as a WorkManager job. Each callback-style operation launches
 * on the shared IO scope. It turns an http(s) source into a local file with downloadToFile, builds
 * an FFmpeg argument array and hands it to executeFfmpeg. That method runs FFmpeg asynchronously
 * and posts a success or error StoreResult to onResult on the main dispatcher. Exceptions thrown
 * before FFmpeg starts reach onResult as a generic error, while mixStems instead runs FFmpeg
 * synchronously and returns a Result holding the output path.
 */
package audio.processing

import android.content.Context
import android.util.Log
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.music.repository.StoreResult
import app.resources.StringIds
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.zenmevia.aimusic.editor.VideoExportWorker
import com.zenmevia.aimusic.messaging.BaseStoreManager.MediaType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.Locale
import java.util.UUID

class FfmpegManager(private val context: Context) {

  /**
   * Shared by every launch in this class; because of SupervisorJob, one child coroutine failing
   * does not cancel the others.
   */
  private val mainScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
  /**
   * Both messages are resolved once at construction, so every error result carries one of these
   * two fixed texts whatever the underlying failure was.
   */
  private val ffmpegDurationError = context.getString(StringIds.error_duration)
  private val ffmpegUnknownError = context.getString(StringIds.unknown_error)

  /**
   * Binds one MediaType so that every result built for a request carries the same type tag.
   */
  private inner class OutputFactory(private val mediaType: MediaType) {
    fun createError(message: String): StoreResult.ErrorResult =
        StoreResult.ErrorResult(message = message, mediaType = mediaType)

    // executeFfmpeg never passes songTaskId, so success results from this class carry the empty
    // default.
    fun createOutput(output: String, songTaskId: String = ""): StoreResult.SuccessResult =
        StoreResult.SuccessResult(audioUrl = output, songTaskId = songTaskId, mediaType = mediaType)
  }

  /**
   * Re-encodes the source to MP3 with a changed tempo; speed is clamped to 0.5–2.0 first, so 3.0
   * becomes 2.0 and 0.25 becomes 0.5. The call returns at once and the result arrives later
   * through onResult.
   */
  fun changeSpeed(
      sourcePathOrUrl: String,
      speed: Float,
      mediaType: MediaType,
      onResult: suspend (StoreResult) -> Unit,
  ) {
    mainScope.launch(Dispatchers.IO) {
      try {
        val workingInput =
            if (sourcePathOrUrl.startsWith("http", ignoreCase = true)) {
              downloadToFile(sourcePathOrUrl)
            } else {
              sourcePathOrUrl
            }

        val outputDir = File(context.filesDir, "Processed").apply { mkdirs() }
        val outputFile = File(outputDir, "speed_${System.currentTimeMillis()}.mp3")

        // "-y" lets FFmpeg overwrite an existing output file instead of stopping to prompt.
        val command =
            arrayOf(
                "-y",
                "-i",
                workingInput,
                "-filter:a",
                "atempo=${speed.coerceIn(0.5f, 2.0f)}",
                "-c:a",
                "libmp3lame",
                "-q:a",
                "2",
                outputFile.absolutePath,
            )

        executeFfmpeg(
            command = command,
            outputPath = outputFile.absolutePath,
            mediaType = mediaType,
            onResult = onResult,
        )
      } catch (e: Exception) {
        reportFailure(e, mediaType, onResult)
      }
    }
  }

  /**
   * Picks an encoder from the target extension, and "-vn" drops any video or cover-art streams. An
   * unrecognised extension falls through to "copy", which remuxes the input audio without
   * re-encoding.
   */
  fun convertFormat(
      sourcePathOrUrl: String,
      targetExtension: String,
      mediaType: MediaType,
      onResult: suspend (StoreResult) -> Unit,
  ) {
    mainScope.launch(Dispatchers.IO) {
      try {
        val workingInput =
            if (sourcePathOrUrl.startsWith("http", ignoreCase = true)) {
              downloadToFile(sourcePathOrUrl)
            } else {
              sourcePathOrUrl
            }

        val outputDir = File(context.filesDir, "Processed").apply { mkdirs() }
        val outputFile =
            File(outputDir, "converted_${System.currentTimeMillis()}.$targetExtension")

        val command = buildList {
          add("-y")
          add("-i")
          add(workingInput)
          add("-vn")

          // Matching ignores case but the file name keeps the extension as given, so "MP3" yields
          // converted_<time>.MP3 encoded with libmp3lame.
          when (targetExtension.lowercase()) {
            "mp3" -> {
              add("-c:a")
              add("libmp3lame")
              add("-q:a")
              add("2")
            }
            "wav" -> {
              add("-c:a")
              add("pcm_s16le")
            }
            "m4a", "aac" -> {
              add("-c:a")
              add("aac")
              add("-b:a")
              add("192k")
            }
            "ogg" -> {
              add("-c:a")
              add("libvorbis")
              add("-q:a")
              add("5")
            }
            "flac" -> {
              add("-c:a")
              add("flac")
            }
            "webm" -> {
              add("-c:a")
              add("libopus")
              add("-b:a")
              add("160k")
            }
            else -> {
              add("-c:a")
              add("copy")
            }
          }

          add(outputFile.absolutePath)
        }
            .toTypedArray()

        executeFfmpeg(
            command = command,
            outputPath = outputFile.absolutePath,
            mediaType = mediaType,
            onResult = onResult,
        )
      } catch (e: Exception) {
        reportFailure(e, mediaType, onResult)
      }
    }
  }

  fun cutSegment(
      sourcePathOrUrl: String,
      startMs: Long,
      endMs: Long,
      mediaType: MediaType,
      onResult: suspend (StoreResult) -> Unit,
  ) {
    val output = OutputFactory(mediaType)
    mainScope.launch(Dispatchers.IO) {
      try {
        val workingInput =
            if (sourcePathOrUrl.startsWith("http", ignoreCase = true)) {
              downloadToFile(sourcePathOrUrl)
            } else {
              sourcePathOrUrl
            }

        val baseDirectory = File(context.filesDir, "VideoClip").apply { mkdirs() }
        // The name is fixed, so each cut replaces the previous one; the old file is deleted before
        // FFmpeg runs.
        val outputFile = File(baseDirectory, "cut_generation.mp3")
        if (outputFile.exists()) {
          outputFile.delete()
        }

        // Example: start 5000 and end 3000 give -2000, which is coerced to 0 and reported as a
        // duration error without running FFmpeg. Equal start and end are rejected the same way.
        val windowDurationMs = (endMs - startMs).coerceAtLeast(0L)
        if (windowDurationMs <= 0L) {
          withContext(Dispatchers.Main) { onResult(output.createError(ffmpegDurationError)) }
          return@launch
        }

        // "-ss" before "-i" seeks the input before decoding, and "-t" is a length, not an end
        // time. Values are seconds with three decimals in Locale.US so the separator is a dot,
        // e.g. 1500 ms becomes "1.500".
        val command =
            arrayOf(
                "-y",
                "-ss",
                String.format(Locale.US, "%.3f", startMs / 1000.0),
                "-i",
                workingInput,
                "-t",
                String.format(Locale.US, "%.3f", windowDurationMs / 1000.0),
                "-c:a",
                "libmp3lame",
                "-q:a",
                "2",
                outputFile.absolutePath,
            )

        executeFfmpeg(
            command = command,
            outputPath = outputFile.absolutePath,
            mediaType = mediaType,
            onResult = onResult,
        )
      } catch (e: Exception) {
        // This catch builds the error inline instead of calling reportFailure, but it sends the
        // same generic message.
        withContext(Dispatchers.Main) {
          onResult(output.createError(ffmpegUnknownError))
          Log.e("FfmpegManager", "cutSegment error : ${e.message}")
        }
      }
    }
  }

  /**
   * Returns a local path and blocks on network I/O, so callers run it on the IO dispatcher. The
   * checks run in order: reuse an existing target, then return an existing local path unchanged,
   * then stream the URL into the target. The "downloads" subfolder is used only when null is
   * passed explicitly, because the default is cacheDir itself.
   */
  fun downloadToFile(
      url: String,
      outputDir: File? = context.cacheDir,
      extension: String = "mp3",
      fileName: String? = null,
      reuseExisting: Boolean = false,
  ): String {
    val targetDir = outputDir ?: File(context.cacheDir, "downloads")
    if (!targetDir.exists()) {
      targetDir.mkdirs()
    }

    val outputFile =
        if (fileName == null) {
          // Without a fileName, the name joins the app name, the current millisecond and the
          // extension.
          File(
              targetDir,
              "${context.getString(StringIds.app_name)}_${System.currentTimeMillis()}.$extension",
          )
        } else {
          File(targetDir, fileName)
        }

    if (reuseExisting && outputFile.exists()) {
      return outputFile.absolutePath
    }
    // A path that already exists is returned as is, so the extension and fileName arguments have
    // no effect for it.
    if (File(url).exists()) {
      return url
    }
    val inputStream = URL(url).openStream()
    inputStream.use { input ->
      FileOutputStream(outputFile).use { output -> input.copyTo(output) }
    }

    return outputFile.absolutePath
  }

  /**
   * volumePercent is on a 0–100 scale; mixStems turns it into a linear gain.
   */
  data class StemMixInput(
      val urlOrPath: String,
      val volumePercent: Float,
  )

  suspend fun mixStems(inputs: List<StemMixInput>): Result<String> =
      withContext(Dispatchers.IO) {
        runCatching {
          // Blank paths and non-positive volumes are dropped first. localInputs and the filter are
          // both built from validInputs in the same order, so FFmpeg input index i matches stem i.
          val validInputs = inputs.filter { it.urlOrPath.isNotBlank() }
                  .filter { it.volumePercent > 0f }
          if (validInputs.isEmpty()) {
            throw IllegalArgumentException("No valid stem found for mix.")
          }

          val outputDir = File(context.filesDir, "StemMix").apply { mkdirs() }
          val outputFile =
              File(outputDir, "stem_mix_${System.currentTimeMillis()}_${UUID.randomUUID()}.mp3")
          if (outputFile.exists()) {
            outputFile.delete()
          }

          val localInputs =
              validInputs.mapIndexed { index, input ->
                if (input.urlOrPath.startsWith("http", ignoreCase = true)) {
                  downloadToFile(
                      url = input.urlOrPath,
                      outputDir =
                          File(context.cacheDir, "StemMixInputs").apply { mkdirs() },
                      extension = input.urlOrPath.substringAfterLast('.', "mp3").substringBefore('?'),
                      fileName =
                          "stem_${index}_${System.currentTimeMillis()}.${input.urlOrPath.substringAfterLast('.', "mp3").substringBefore('?')}",
                      reuseExisting = false,
                  )
                } else {
                  input.urlOrPath
                }
              }

          val command = buildList {
            add("-y")
            localInputs.forEach { path ->
              add("-i")
              add(path)
            }
            // Example with stems at 80 and 150:
            // "[0:a]volume=0.8000[a0];[1:a]volume=1.0000[a1];[a0][a1]amix=inputs=2:normalize=0:dropout_transition=0,alimiter=limit=0.95[mix]".
            // Gains above 1 are clamped. normalize=0 stops amix from scaling each input down by
            // the input count, and the limiter caps the summed peaks.
            val filter =
                buildString {
                    append(
                        validInputs.mapIndexed { index, stem ->
                                val normalized = (stem.volumePercent / 100f).coerceIn(0f, 1f)
                                val gain = String.format(Locale.US, "%.4f", normalized)
                                "[$index:a]volume=$gain[a$index]"
                        }
                            .joinToString(";"),
                    )
                    append(";")
                    append(validInputs.indices.joinToString("") { "[a$it]" })
                    append(
                         "amix=inputs=${validInputs.size}:normalize=0:dropout_transition=0," +
                              "alimiter=limit=0.95[mix]"
                    )
                }
            addAll(
                listOf(
                    "-filter_complex",
                    filter,
                    "-map",
                    "[mix]",
                    "-c:a",
                    "libmp3lame",
                    "-q:a",
                    "2",
                    outputFile.absolutePath,
                ),
            )
          }
              .toTypedArray()

          // The synchronous execute holds this IO thread until FFmpeg finishes. A failure throws
          // with the return code and full logs, and runCatching turns that, like any download
          // error, into Result.failure.
          val session = FFmpegKit.execute(command)
          if (!ReturnCode.isSuccess(session.returnCode)) {
            throw IllegalStateException(
                "Stem mix ffmpeg failed. rc=${session.returnCode}, logs=${session.allLogsAsString}",
            )
          }
          outputFile.absolutePath
        }
      }

  /**
   * Only enqueues the work. Unique naming per taskId with KEEP means a second call for the same
   * taskId is ignored while earlier work is still pending or running. The taskId itself is not
   * placed in the input data.
   */
  fun exportVideo(
      taskId: String,
      audioUrl: String,
      imageUrl: String?,
      title: String,
      backgroundColor: String?,
  ) {
    val workManager = WorkManager.getInstance(context)
    val inputData = workDataOf(
        "audio_url" to audioUrl,
        "image_url" to imageUrl,
        "title" to title,
        "background_color" to backgroundColor,
    )

    val workRequest = OneTimeWorkRequestBuilder<VideoExportWorker>()
        .setInputData(inputData)
        .build()

    workManager.enqueueUniqueWork("video_export_$taskId", ExistingWorkPolicy.KEEP, workRequest)
  }

  /**
   * Uses the same seek and length arguments as cutSegment but never overwrites earlier output.
   * There is no check on the window, so endMs <= startMs passes "-t 0.000" to FFmpeg.
   */
  fun trimAudio(
      sourcePathOrUrl: String,
      startMs: Long,
      endMs: Long,
      mediaType: MediaType,
      onResult: suspend (StoreResult) -> Unit,
  ) {
    mainScope.launch(Dispatchers.IO) {
      try {
        val workingInput =
            if (sourcePathOrUrl.startsWith("http", ignoreCase = true)) {
              downloadToFile(sourcePathOrUrl)
            } else {
              sourcePathOrUrl
            }

        val outputDir = File(context.filesDir, "Processed").apply { mkdirs() }
        // For a downloaded source this is the timestamped download name, not a name taken from the
        // URL.
        val baseName = File(workingInput).nameWithoutExtension
        var outputFile = File(outputDir, "${baseName}_trimmed.mp3")
        var index = 1
        // Probes for the first free name, e.g. song_trimmed.mp3, then song_trimmed_1.mp3, then
        // song_trimmed_2.mp3.
        while (outputFile.exists()) {
          outputFile = File(outputDir, "${baseName}_trimmed_$index.mp3")
          index += 1
        }

        val duration = (endMs - startMs).coerceAtLeast(0L)
        val start = String.format(Locale.US, "%.3f", startMs / 1000.0)
        val dur = String.format(Locale.US, "%.3f", duration / 1000.0)

        val command =
            arrayOf(
                "-y",
                "-ss",
                start,
                "-i",
                workingInput,
                "-t",
                dur,
                "-c:a",
                "libmp3lame",
                "-q:a",
                "2",
                outputFile.absolutePath,
            )

        executeFfmpeg(
            command = command,
            outputPath = outputFile.absolutePath,
            mediaType = mediaType,
            onResult = onResult,
        )
      } catch (e: Exception) {
        reportFailure(e, mediaType, onResult)
      }
    }
  }

  /**
   * Returns as soon as FFmpeg starts. The completion callback runs on an FFmpegKit thread, so each
   * result is relaunched on the main dispatcher through mainScope. On success it reports
   * outputPath without checking the file; on failure only the return code is logged.
   */
  private fun executeFfmpeg(
      command: Array<String>,
      outputPath: String,
      mediaType: MediaType,
      onResult: suspend (StoreResult) -> Unit,
  ) {
    val output = OutputFactory(mediaType)

    FFmpegKit.executeAsync(command) { session ->
      if (ReturnCode.isSuccess(session.returnCode)) {
        mainScope.launch(Dispatchers.Main) { onResult(output.createOutput(outputPath)) }
      } else {
        Log.e("FfmpegManager", "ffmpeg failed with return code: ${session.returnCode}")
        mainScope.launch(Dispatchers.Main) { onResult(output.createError(ffmpegUnknownError)) }
      }
    }
  }

  /**
   * The caller always receives the generic message; the exception text goes only to the log.
   */
  private suspend fun reportFailure(
      throwable: Exception,
      mediaType: MediaType,
      onResult: suspend (StoreResult) -> Unit,
  ) {
    withContext(Dispatchers.Main) {
      val output = OutputFactory(mediaType)
      onResult(output.createError(ffmpegUnknownError))
      Log.e("FfmpegManager", "ffmpeg operation error : ${throwable.message}")
    }
  }
}

package com.zenmevia.aimusic.editor

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.zenmevia.aimusic.R
import app.resources.StringIds
import utils.GalleryUtils
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * WorkManager coroutine worker; it requires input key audio_url and optionally reads image_url,
 * title and background_color.
 */
class VideoExportWorker(
    context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {

    companion object

    /**
     * Copies a raw resource into a new uniquely named temp file in the cache dir so FFmpeg can
     * open it by path. It returns null instead of throwing, so doWork can fail with "Branding
     * assets not found". createTempFile needs a prefix of at least three characters, and both
     * callers pass longer ones.
     */
    private fun copyResourceToCache(resId: Int, prefix: String, ext: String): File? {
        return try {
            val file = File.createTempFile(prefix, ".$ext", applicationContext.cacheDir)
            applicationContext.resources.openRawResource(resId).use { inputStream ->
                file.outputStream().use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            file
        } catch (e: Exception) {
            Log.e("VideoExportWorker", "Failed to copy resource $resId: ${e.message}")
            null
        }
    }

    /**
     * Draws a 309x309 cover with a radial gradient and the vinyl drawable, used when no image_url
     * is given; returns null on any exception.
     */
    private fun createFallbackCover(dir: File, color: String?): File? {
        return try {
            val size = 309
            val bitmap = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888)
            val canvas = android.graphics.Canvas(bitmap)
            
            // 1. Background Radial Gradient
            val baseColor = if (!color.isNullOrBlank()) {
                try {
                    // For "#1a2b3c" this gives "1A2B3C", which has length 6 and becomes opaque
                    // "FF1A2B3C"; other lengths and non-hex text fall back to the default colour.
                    val cleanColor = color.trim().removePrefix("#").uppercase()
                    when (cleanColor.length) {
                        // Parsed as Long first because an opaque value like FF...... exceeds
                        // Int.MAX_VALUE; toInt then keeps the low 32 bits as a negative ARGB int.
                        6 -> "FF${cleanColor}".toLong(16).toInt() // RRGGBB -> AARRGGBB
                        8 -> cleanColor.toLong(16).toInt() // AARRGGBB
                        else -> 0xFF3E1F47.toInt()
                    }
                } catch (e: Exception) {
                    0xFF3E1F47.toInt()
                }
            } else {
                0xFF3E1F47.toInt()
            }

            val centerColor = baseColor
            val edgeColor = 0xFF171717.toInt()

            // The centre is at 154.5 and the radius is about 220.7, slightly past the
            // centre-to-corner distance of about 218.5, so the edge colour is only reached just
            // beyond the corners.
            val gradient = android.graphics.RadialGradient(
                size / 2f, size / 2f, size / 1.4f,
                intArrayOf(centerColor, edgeColor),
                null,
                android.graphics.Shader.TileMode.CLAMP
            )
            val bgPaint = android.graphics.Paint().apply { shader = gradient }
            canvas.drawRect(0f, 0f, size.toFloat(), size.toFloat(), bgPaint)

            // 2. Centered Vinyl Icon, inset by 20% on each side
            val drawable = androidx.core.content.ContextCompat.getDrawable(applicationContext, R.drawable.ic_vinyl)
            drawable?.let { d ->
                val inset = (size * 0.20f).toInt()
                // inset = (309 * 0.2).toInt() = 61, so the drawable occupies 61..248 on both axes.
                d.setBounds(inset, inset, size - inset, size - inset)
                d.draw(canvas)
            }

            // The fixed name in workDir means the file is overwritten per run and removed by
            // doWork's cleanup.
            val outFile = File(dir, "fallback_cover.jpg")
            outFile.outputStream().use {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
            }
            outFile
        } catch (e: Exception) {
            Log.e("VideoExportWorker", "Error creating fallback cover: ${e.message}")
            null
        }
    }

    /**
     * Network or IO errors are not caught here; they propagate to doWork's catch and become a
     * failure Result.
     */
    private fun downloadToFile(url: String, dir: File, ext: String): String {
        val appName = applicationContext.getString(StringIds.app_name)
        val file = File(dir, "${appName}_${System.currentTimeMillis()}.$ext")
        java.net.URL(url).openStream().use { input ->
            file.outputStream().use { output ->
                input.copyTo(output)
            }
        }
        return file.absolutePath
    }

    /**
     * Masks the cover to a size-by-size square with rounded corners. Drawing the rounded rect
     * first and the bitmap with SRC_IN keeps bitmap pixels only where the rect was painted. PNG
     * keeps the transparent corners. It returns false if decoding or writing fails, and doWork
     * then uses the unrounded cover.
     */
    private fun saveRoundedCover(file: File, outFile: File, size: Int, radius: Int): Boolean {
        return try {
            // Load and scale to target size
            val src = android.graphics.BitmapFactory.decodeFile(file.absolutePath) ?: return false
            val scaled = android.graphics.Bitmap.createScaledBitmap(src, size, size, true)

            val output = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888)
            val canvas = android.graphics.Canvas(output)
            val paint = android.graphics.Paint().apply { isAntiAlias = true }
            val rect = android.graphics.Rect(0, 0, size, size)
            val rectF = android.graphics.RectF(rect)

            // Clear
            canvas.drawARGB(0, 0, 0, 0)
            // Destination: rounded rect
            canvas.drawRoundRect(rectF, radius.toFloat(), radius.toFloat(), paint)
            // Source: bitmap
            paint.xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(scaled, rect, rect, paint)

            FileOutputStream(outFile).use { out ->
                output.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out)
            }
            true
        } catch (t: Exception) {
            Log.e("VideoExportWorker", "Error processing image: ${t.message}")
            false
        }
    }

    /**
     * Inputs are resolved in order, then the assets, then encoding and the gallery save; each step
     * can return early, and finally still runs.
     */
    override suspend fun doWork(): Result {
        val audioUrl = inputData.getString("audio_url") ?: return Result.failure()
        val imageUrl = inputData.getString("image_url")
        val title = inputData.getString("title") ?: ""
        val backgroundColor = inputData.getString("background_color")
        // Declared outside the try so the finally block can delete them, since they sit in
        // cacheDir itself rather than workDir.
        var bgFile: File? = null
        var fontFile: File? = null

        return try {
            setProgress(workDataOf("progress" to 0.05f))

            val appName = applicationContext.getString(StringIds.app_name)
            // The worker id keeps concurrent exports from sharing files; finally rebuilds this
            // same path to delete it.
            val workDir = File(applicationContext.cacheDir, "export_work_$id")
            workDir.mkdirs()

            val audioFile = when {
                audioUrl.startsWith("http", ignoreCase = true) -> File(downloadToFile(audioUrl, workDir, "mp3"))
                audioUrl.startsWith("file://", ignoreCase = true) -> File(audioUrl.substring(7))
                else -> File(audioUrl)
            }
            setProgress(workDataOf("progress" to 0.25f))

            val imgFile: File? = if (!imageUrl.isNullOrBlank()) {
                when {
                    imageUrl.startsWith("http", ignoreCase = true) -> File(downloadToFile(imageUrl, workDir, "jpg"))
                    imageUrl.startsWith("file://", ignoreCase = true) -> File(imageUrl.substring(7))
                    else -> File(imageUrl)
                }
            } else {
                createFallbackCover(workDir, backgroundColor)
            }
            // imgFile is null only when createFallbackCover fails, because the given-URL branches
            // always yield a File.
            val coverImage = imgFile ?: return Result.failure(workDataOf("error" to "Failed to create fallback cover"))

            setProgress(workDataOf("progress" to 0.45f))

            // Local paths are never checked before this, so a missing file is caught here rather
            // than by FFmpeg.
            if (!audioFile.exists() || !coverImage.exists()) {
                return Result.failure(workDataOf("error" to "Input files not found"))
            }

            bgFile = copyResourceToCache(R.raw.song_video_format, "song_video_format_", "png")
            fontFile = copyResourceToCache(R.raw.outfit_medium, "font", "ttf")

            if (bgFile == null || fontFile == null) {
                return Result.failure(workDataOf("error" to "Branding assets not found"))
            }

            val processed = File(workDir, "processed_cover.png")
            val hasPng = saveRoundedCover(coverImage, processed, 309, 20)

            val coverUsed = if (hasPng) processed else coverImage

            val safeTitle = title.ifBlank { "Video_${System.currentTimeMillis()}" }
            // For example "My Song!" becomes "My_Song_.mp4". A blank title gets a timestamp name,
            // but the drawn text stays blank.
            val sanitizedTitle = safeTitle.replace(Regex("[^a-zA-Z0-9]"), "_")
            val fileName = "$sanitizedTitle.mp4"
            val outPath = File(workDir, fileName)

            if (outPath.exists()) outPath.delete()

            // --- Responsive Font Size Logic ---

            val fontSize = when {
                // The size is chosen from the raw title length, so a 25-character title gets 32.
                title.length <= 15 -> 36
                title.length <= 30 -> 32
                title.length <= 50 -> 28
                else -> 24
            }

            // --- Filter Engine Logic ---
            // Long titles without a line break are wrapped onto two lines
            val wrappedTitle = if (title.length > 20 && !title.contains("\n")) {
                // Trace: "Dancing in the moonlight tonight" (32 chars) gives midPoint 16.
                // lastIndexOf(' ', 21) finds index 14, so the lines are "Dancing in the" and
                // "moonlight tonight". With no space at all the title stays on one line.
                val midPoint = title.length / 2
                // Try to find a space near the middle
                var splitIndex = title.lastIndexOf(' ', midPoint + 5)
                if (splitIndex == -1) {
                    // If no space up to that point, try finding one after the midpoint
                    splitIndex = title.indexOf(' ', midPoint)
                }
                if (splitIndex != -1) {
                    title.substring(0, splitIndex) + "\n" + title.substring(splitIndex + 1)
                } else {
                    title
                }
            } else {
                title
            }

            // The title is passed through a text file so it is drawn literally
            val titleFile = File(workDir, "title.txt")
            titleFile.writeText(wrappedTitle)
            // The filter overlays the cover at (40,116) on the background, then draws the text
            // centred horizontally. Vertically it is centred in a 60px band starting at y=440.
            // expansion=none stops % sequences from being interpreted, and fix_bounds keeps the
            // text inside the frame.
            val filterComplex = "[0:v][1:v]overlay=x=40:y=116[bg_with_cover];" +
                    "[bg_with_cover]drawtext=textfile='${titleFile.absolutePath}':" +
                    "expansion=none:" +
                    "fontfile='${fontFile.absolutePath}':" +
                    "fontcolor='#93F779':" +
                    "fontsize=$fontSize:" +
                    "x=(W-tw)/2:y=440+(60-th)/2:line_spacing=5:fix_bounds=1[v]"

            // 1. Try h264_mediacodec (Hardware Encoder)
            val args = arrayOf(
                "-y", "-threads", "0",
                "-loop", "1", "-r", "1", "-i", bgFile.absolutePath,
                "-loop", "1", "-r", "1", "-i", coverUsed.absolutePath,
                "-i", audioFile.absolutePath,
                "-filter_complex", filterComplex,
                 "-map", "[v]", "-map", "2:a",
                 "-c:v", "h264_mediacodec", "-b:v", "2M",
                 "-c:a", "aac", "-b:a", "128k",
                 "-pix_fmt", "yuv420p",
                 "-shortest",
                 outPath.absolutePath
            )

            // -loop 1 with -r 1 turns each still image into an endless 1fps stream, and -shortest
            // ends the output at the audio length. The blocking FFmpeg call runs on the IO
            // dispatcher.
            var session = withContext(Dispatchers.IO) { FFmpegKit.executeWithArguments(args) }
            
            // 2. Fallback to mpeg4 if h264 fails
            if (!ReturnCode.isSuccess(session.returnCode)) {
                 Log.w("VideoExportWorker", "h264_mediacodec failed: ${session.output}. Falling back to mpeg4.")
                 // Identical to args except for the encoder; -y lets it overwrite any partial file
                 // the first attempt left at outPath.
                 val fallbackArgs = arrayOf(
                     "-y", "-threads", "0",
                     "-loop", "1", "-r", "1", "-i", bgFile.absolutePath,
                     "-loop", "1", "-r", "1", "-i", coverUsed.absolutePath,
                     "-i", audioFile.absolutePath,
                     "-filter_complex", filterComplex,
                      "-map", "[v]", "-map", "2:a",
                      "-c:v", "mpeg4", "-q:v", "5",
                      "-c:a", "aac", "-b:a", "128k",
                      "-pix_fmt", "yuv420p",
                      "-shortest",
                      outPath.absolutePath
                 )
                 session = withContext(Dispatchers.IO) { FFmpegKit.executeWithArguments(fallbackArgs) }
            }

            // This checks whichever session ran last, so it only fails when both encoders did.
            if (!ReturnCode.isSuccess(session.returnCode)) {
                Log.e("VideoExportWorker", "FFmpeg failed: ${session.output}")
                return Result.failure(workDataOf("error" to "FFmpeg process failed"))
            }

            setProgress(workDataOf("progress" to 0.85f))

            // Save to gallery off the main thread (a file copy); it ends before the finally below
            // deletes the work dir
            val uri = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                GalleryUtils.saveVideoToGallery(
                    applicationContext,
                    outPath.absolutePath,
                    appName,
                    fileName
                )
            }
            
            // A null uri from the gallery save is treated as failure even though the MP4 was
            // encoded.
            if (uri == null) {
                 return Result.failure(workDataOf("error" to "Failed to save to gallery"))
            }
            
            setProgress(workDataOf("progress" to 1.0f))

            Result.success()
        } catch (e: Exception) {
            Log.e("VideoExportWorker", "Error: ${e.message}")
            // Any exception from downloads, file writes or setProgress ends here, with its message
            // as the error.
            Result.failure(workDataOf("error" to (e.message ?: "Unknown error")))
        } finally {
            try {
                // This runs on every exit, including early failures and success. That also deletes
                // the exported mp4, after the gallery save above has copied it.
                val dir = File(applicationContext.cacheDir, "export_work_$id")
                if (dir.exists()) {
                    // deleteRecursively removes the downloads, the fallback and processed covers,
                    // title.txt and the MP4.
                    dir.deleteRecursively()
                }
                bgFile?.delete()
                fontFile?.delete()
            } catch (e: Exception) {
                Log.e("VideoExportWorker", "Cleanup error: ${e.message}")
            }
        }
    }
}

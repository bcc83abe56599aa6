/*
 * Copies an audio source into a "shared_audio" folder under the app cache directory and returns a
 * ReadResult naming the cached file and its MIME type, or the reason it failed. fetchAudio runs on
 * the IO dispatcher and sends http(s) URLs to downloadFile and anything else to copyLocalFile.
 * Both stream into a ".part" file through copyToWithProgress, then move it onto a name built from
 * the asset hash and extension. Progress values, or null when the total is unknown, go to the
 * caller's callback. IO and security errors become ReadFailure, while cancellation propagates.
 */
package app.media

import android.content.Context
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL

internal class SharedAudioCache(private val context: Context) {

    suspend fun fetchAudio(
        assetHash: String,
        mediaUrl: String,
        onProgress: (Float?) -> Unit
    ): ReadResult = withContext(Dispatchers.IO) {
        val normalized = mediaUrl.trim()
        // A source that is blank after trimming returns InvalidSource before any disk or network
        // work.
        if (normalized.isBlank()) return@withContext ReadResult.InvalidSource

        try {
            if (normalized.isHttpUrl()) {
                downloadFile(assetHash, normalized, onProgress)
            } else {
                copyLocalFile(assetHash, normalized, onProgress)
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: IOException) {
            ReadResult.ReadFailure
        } catch (error: SecurityException) {
            ReadResult.ReadFailure
        }
    }

    /**
     * The directory is created on demand, and a failure to create it surfaces as ReadFailure
     * through fetchAudio. The same hash and extension always give the same file, so a later fetch
     * overwrites an earlier one.
     */
    private fun cacheFile(assetHash: String, extension: String): File {
        val directory = File(context.cacheDir, "shared_audio")
        if (!directory.exists() && !directory.mkdirs()) {
            throw IOException("Unable to create share cache directory")
        }
        return File(directory, AudioFiles.buildFileName(assetHash, extension))
    }

    private suspend fun copyLocalFile(
        assetHash: String,
        mediaPath: String,
        onProgress: (Float?) -> Unit
    ): ReadResult {
        val source = resolveLocalFile(mediaPath)
        // Missing paths, directories and zero-length files are reported as InvalidSource.
        if (!source.isUsableFile()) return ReadResult.InvalidSource

        val extension = AudioFiles.resolveExtension(source.name, null)
        val destination = cacheFile(assetHash, extension)
        // Data goes to a ".part" file first and only replaces the cached file once complete.
        val temp = File(destination.parentFile, destination.name + ".part")

        onProgress(0f)
        try {
            source.inputStream().use { input ->
                FileOutputStream(temp).use { output ->
                    input.copyToWithProgress(
                        output = output,
                        totalBytes = source.length(),
                        onProgress = onProgress
                    )
                }
            }
            temp.replaceInto(destination)
        } finally {
            // After a successful rename the temp file no longer exists and this delete does
            // nothing. After a copy fallback or an exception, it removes the leftover.
            temp.delete()
        }

        return ReadResult.Success(destination, AudioFiles.resolveMimeType(extension, null))
    }

    private suspend fun downloadFile(
        assetHash: String,
        mediaUrl: String,
        onProgress: (Float?) -> Unit
    ): ReadResult {
        // A malformed URL, or a connection that is not HTTP and fails the cast, yields
        // InvalidSource rather than an exception. Opening the connection does not contact the
        // server yet.
        val connection = runCatching {
            (URL(mediaUrl).openConnection() as HttpURLConnection).apply {
                connectTimeout = 15_000
                readTimeout = 2 * 60 * 1000
                instanceFollowRedirects = true
                requestMethod = "GET"
            }
        }.getOrNull() ?: return ReadResult.InvalidSource

        try {
            connection.connect()
            val statusCode = connection.responseCode
            // Any non-2xx status returns HttpFailure with that code, and the outer finally still
            // disconnects.
            if (statusCode !in SUCCESS_CODES) return ReadResult.HttpFailure(statusCode)

            val contentType = connection.contentType
            val extension = AudioFiles.resolveExtension(mediaUrl, contentType)
            val destination = cacheFile(assetHash, extension)
            val temp = File(destination.parentFile, destination.name + ".part")
            // contentLengthLong is -1 when the header is absent, so both that and 0 become null.
            val totalBytes = connection.contentLengthLong.takeIf { it > 0 }

            // Without a known length no progress can be computed, so report indeterminate.
            onProgress(if (totalBytes != null) 0f else null)

            try {
                connection.inputStream.use { input ->
                    FileOutputStream(temp).use { output ->
                        input.copyToWithProgress(
                            output = output,
                            totalBytes = totalBytes,
                            onProgress = onProgress
                        )
                    }
                }
                temp.replaceInto(destination)
            } finally {
                temp.delete()
            }

            return ReadResult.Success(destination, AudioFiles.resolveMimeType(extension, contentType))
        } finally {
            connection.disconnect()
        }
    }

    private suspend fun InputStream.copyToWithProgress(
        output: OutputStream,
        totalBytes: Long?,
        onProgress: (Float?) -> Unit
    ) {
        val buffer = ByteArray(16 * 1024)
        var copiedBytes = 0L
        var lastPercent = -1f

        while (true) {
            // Cancellation is checked before every 16 KiB read, so a cancelled job stops between
            // chunks.
            currentCoroutineContext().ensureActive()
            val bytesRead = read(buffer)
            if (bytesRead < 0) break
            output.write(buffer, 0, bytesRead)
            copiedBytes += bytesRead

            // When downloadProgress gives null, as with an unknown total, the bytes are still
            // written but nothing is reported.
            val progress = AudioFiles.downloadProgress(copiedBytes, totalBytes) ?: continue
            // Reports are throttled to steps of at least 0.01, plus a final report at 1. Because
            // lastPercent starts at -1, the first computed value of 0 or more always passes.
            if (progress - lastPercent >= 0.01f || progress == 1f) {
                lastPercent = progress
                onProgress(progress)
            }
        }
    }

    private fun String.isHttpUrl(): Boolean =
        startsWith("http://", ignoreCase = true) || startsWith("https://", ignoreCase = true)

    private fun File?.isUsableFile(): Boolean = this != null && isFile && length() > 0L

    private fun File.replaceInto(destination: File) {
        // An existing destination is deleted first so the rename has a free target.
        if (destination.exists() && !destination.delete()) {
            throw IOException("Unable to replace cached share file")
        }
        // If the rename fails, the bytes are copied instead, and the caller's finally removes the
        // temp file.
        if (!renameTo(destination)) {
            copyTo(destination, overwrite = true)
        }
    }

    private fun resolveLocalFile(path: String): File {
        if (!path.startsWith("file://", ignoreCase = true)) return File(path)
        return runCatching { File(URI(path)) }.getOrElse { File(path.removePrefix("file://")) }
    }

    private companion object {
        private val SUCCESS_CODES = 200..299
    }
}

/*
 * Works out file names, extensions, MIME types and progress fractions for downloaded audio.
 * Extensions and MIME types are read first from a Content-Type value with its parameters removed,
 * then from the URL path or the given extension. The three resolvers fall back to mp3 or
 * audio/mpeg when nothing matches the supported set.
 */
package app.media

import java.net.URI

object AudioFiles {
    /**
     * Matches path separators, characters reserved in file names, and control characters;
     * buildFileName turns each into an underscore.
     */
    private val invalidCharsPattern = Regex("[\\\\/:*?\\\"<>|\\u0000-\\u001F\\u007F]")
    private val supportedExtensions = setOf("mp3", "m4a", "aac", "wav", "ogg", "flac")
    private val mimeToExtension = mapOf(
        "audio/mpeg" to "mp3",
        "audio/mp4" to "m4a",
        "audio/aac" to "aac",
        "audio/wav" to "wav",
        "audio/x-wav" to "wav",
        "audio/ogg" to "ogg",
        "audio/flac" to "flac",
    )
    private val extensionToMime = mapOf(
        "mp3" to "audio/mpeg",
        "m4a" to "audio/mp4",
        "aac" to "audio/aac",
        "wav" to "audio/wav",
        "ogg" to "audio/ogg",
        "flac" to "audio/flac",
    )

    fun resolveExtension(source: String, contentType: String?): String {
        val fromContentType = contentType
            ?.substringBefore(';')
            ?.trim()
            ?.lowercase()
            ?.let { mimeToExtension[it] }
        if (fromContentType != null) return fromContentType
        val fromPath = runCatching { URI(source).path.substringAfterLast('.', "") }
            .getOrDefault("")
            .lowercase()
            .takeIf { it in supportedExtensions }
        return fromPath ?: "mp3"
    }

    fun buildFileName(songTitle: String, extension: String): String {
        val validExtension = extension.lowercase().takeIf { it in supportedExtensions } ?: "mp3"
        // The extension is stripped before the 80-character cut, so the cap applies to the base
        // name only. The trimEnd removes dots or spaces the cut exposes. For example, " Hit.mp3 "
        // with "m4a" becomes "Hit.m4a", and a blank result becomes "song".
        val safeName = songTitle.trim()
            .replace(invalidCharsPattern, "_")
            .trim(' ', '.')
            .stripKnownExtension()
            .take(80)
            .trimEnd(' ', '.')
            .ifBlank { "song" }
        return "$safeName.$validExtension"
    }

    fun resolveMimeType(extension: String, contentType: String?): String {
        return contentType
            ?.substringBefore(';')
            ?.trim()
            ?.lowercase()
            ?.takeIf { it.startsWith("audio/") }
            ?: extensionToMime[extension.lowercase()]
            ?: "audio/mpeg"
    }

    /**
     * Returns null when the total is unknown, zero or negative. Otherwise the fraction is clamped,
     * so 1500 of 1000 bytes gives 1.0.
     */
    fun downloadProgress(downloadedBytes: Long, totalBytes: Long?): Float? {
        return totalBytes
            ?.takeIf { it > 0 }
            ?.let { (downloadedBytes.toDouble() / it).toFloat().coerceIn(0f, 1f) }
    }

    // Removes a trailing supported audio extension so it is not repeated in the file name
    private fun String.stripKnownExtension(): String {
        val extension = substringAfterLast('.', "").lowercase()
        // The extra -1 also drops the dot, so "a.mp3" becomes "a". A name without a dot yields an
        // empty extension and is returned unchanged.
        return if (extension in supportedExtensions) substring(0, length - extension.length - 1) else this
    }
}

package app.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Base64
import java.io.File
import java.io.InputStream

/**
 * Null for a null stream or a read failure; the whole stream is read into memory.
 */
fun readBytes(inputStream: InputStream?): ByteArray? {
    if (inputStream == null) return null
    return try {
        inputStream.readBytes()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/** Returns a readable file for the URI; non-file URIs are copied into the cache directory. */
fun Uri.copyUriToCacheFile(context: Context, prefix: String = "ralnerix"): File? {
    return try {
        val cr = context.contentResolver

        // 1) If provider gives a file: URI, use it directly.
        if (scheme == ContentResolver.SCHEME_FILE) {
            // file: URIs are returned as they are, not copied; a missing or unreadable file gives
            // null.
            val path = this.path ?: return null
            val src = File(path)
            return if (src.exists() && src.canRead()) src else null
        }

        // 2) Resolve original display name.
        val displayName = cr.query(this, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { c -> if (c.moveToFirst()) c.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 }?.let { c.getString(it) } else null }

        // 3) Derive extension from MIME type, falling back to the path's extension.
        val mimeExt = when (cr.getType(this)) {
            "audio/wav", "audio/x-wav" -> ".wav"
            "audio/mpeg", "audio/mp3"   -> ".mp3"
            "audio/m4a",  "audio/x-m4a" -> ".m4a"
            "audio/ogg"                -> ".ogg"
            "audio/3gpp"               -> ".3gp"
            else -> run {
                // A last segment "clip.aac" with an unlisted MIME type gives ".aac"; a segment
                // without a dot gives ".tmp".
                val last = lastPathSegment ?: ""
                val dot = last.substringAfterLast('.', "")
                if (dot.isNotEmpty()) ".$dot" else ".tmp"
            }
        }

        // 4) Determine a nice output File name (use displayName if present).
        val outFile = if (!displayName.isNullOrBlank()) {
            // Keep only the last path component so the file stays inside the cache directory
            val name = File(displayName).name
            // "song.mp3" gives base "song" and ".mp3"; "README" keeps its name and takes the MIME
            // extension; ".wav" has a blank base, so prefix is used.
            val base = name.substringBeforeLast('.').ifBlank { prefix }
            val ext  = if (name.contains('.')) "." + name.substringAfterLast('.') else mimeExt
            // A later copy with the same display name replaces the earlier cached file.
            File(context.cacheDir, "$base$ext").apply { if (exists()) delete() }
        } else {
            // createTempFile throws for a prefix shorter than three characters; the outer catch
            // then returns null.
            File.createTempFile(prefix, mimeExt, context.cacheDir)
        }

        // 5) Copy content to cache.
        cr.openInputStream(this)?.use { input ->
            outFile.outputStream().use { output -> input.copyTo(output) }
        } ?: return null

        outFile.deleteOnExit()
        outFile
    } catch (e: Exception) {
        null
    }
}

/**
 * Base64.DEFAULT breaks the output into lines; null when the stream cannot be opened or read.
 */
fun Uri.encodeUriToBase64(context: Context): String? {
    return try {
        val inputStream = context.contentResolver.openInputStream(this) ?: return null
        val bytes = inputStream.use { readBytes(it) }
        if (bytes == null) return null
        Base64.encodeToString(bytes, Base64.DEFAULT)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

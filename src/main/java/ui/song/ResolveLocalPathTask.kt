/*
 * Resolves a song path to an absolute file path for playback. A local path is returned only if its
 * file exists. A remote URL is downloaded once into the app cache and reused after that. Any
 * exception, network failures included, yields null.
 */
package ui.song

import android.content.Context
import java.io.File
import java.net.URL

internal class ResolveLocalPathTask(
    private val songPath: String?,
    private val name: String,
    private val context: Context,
) {

    suspend operator fun invoke(): String? {
return try {
            if (!isRemoteUrl(songPath = songPath)) {
                val file = File((toPlayablePath(songPath = songPath)))
                if (file.exists()) file.absolutePath else null
            } else {
                // Remote songs are cached once under a sanitized file name
                val suffix = Regex("[^a-zA-Z0-9._-]").replace(name, "_")
                // The hex hash of the URL keeps apart songs whose sanitized names match. For
                // example, the name "My Song!" becomes My_Song_, then an underscore, then the
                // hash.
                val file = File(context.cacheDir, "${suffix}_${Integer.toHexString(songPath.hashCode())}.mp3")
                if (!file.exists()) {
                    // Download into a temporary file first so only a complete download takes the cache name.
                    val part = File(context.cacheDir, "${file.name}.part")
                    URL(songPath).openStream().use { i -> part.outputStream().use { o -> i.copyTo(o) } }
                    if (!part.renameTo(file)) {
                        part.delete()
                        error("Could not move downloaded song into the cache")
                    }
                }
                file.absolutePath
            }
        } catch (e: Exception) {
            // Failures are only logged; callers see null and have to handle a missing path
            // themselves.
            e.printStackTrace()
            null
        }
    }
}

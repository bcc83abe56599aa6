/*
 * Copies a video file into the shared Movies folder and returns a uri for the copy. From Android
 * 10 a MediaStore row is inserted and the file is streamed into it; on older versions the file is
 * copied into the public Movies directory and handed to the media scanner. Any exception thrown on
 * the way makes the result null.
 */
package utils

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.IOException

object GalleryUtils {

    /**
     * Copies the video at [path] into the gallery's Movies/[appName] folder as [fileName] and returns its uri,
     * or null when the copy fails.
     */
    fun saveVideoToGallery(context: Context, path: String, appName: String, fileName: String): Uri? = try {
        val source = File(path)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                put(MediaStore.Video.Media.RELATIVE_PATH, "${Environment.DIRECTORY_MOVIES}/$appName")
            }
            val resolver = context.contentResolver
            // insert returns null when no row is created, which makes the function return null
            // without copying.
            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)?.also { uri ->
                try {
                    resolver.openOutputStream(uri)?.use { out -> source.inputStream().use { it.copyTo(out) } }
                        ?: throw IOException()
                } catch (e: Exception) {
                    // Removes the just-inserted row so a failed copy leaves no empty entry in the
                    // gallery.
                    resolver.delete(uri, null, null)
                    return null
                }
            }
        } else {
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), appName)
            dir.mkdirs()
            val target = source.copyTo(File(dir, fileName), overwrite = true)
            MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), arrayOf("video/mp4"), null)
            Uri.fromFile(target)
        }
    } catch (e: Exception) {
        null
    }
}

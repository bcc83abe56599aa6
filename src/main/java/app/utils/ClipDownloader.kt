package app.utils

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import com.zenmevia.aimusic.R
import java.io.File

/** Saves a made clip to the gallery (Movies/<app name>) and tells the user. */
object ClipDownloader {
    fun download(context: Context, filePath: String) {
        val source = File(filePath)
        val saved = source.isFile && runCatching {
            val resolver = context.contentResolver
            val values = ContentValues().apply {
                put(MediaStore.Video.Media.DISPLAY_NAME, source.name)
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Video.Media.RELATIVE_PATH, "${Environment.DIRECTORY_MOVIES}/${context.getString(R.string.app_name)}")
                }
            }
            val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) ?: error("no gallery entry")
            try {
                resolver.openOutputStream(uri)!!.use { out -> source.inputStream().use { it.copyTo(out) } }
            } catch (e: Exception) {
                resolver.delete(uri, null, null)
                throw e
            }
        }.isSuccess
        Toast.makeText(context, context.getString(if (saved) R.string.download else R.string.file_path_blank_error), Toast.LENGTH_SHORT).show()
    }
}

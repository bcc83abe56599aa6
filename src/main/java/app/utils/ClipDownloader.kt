package app.utils

import android.content.Context
import android.widget.Toast
import com.zenmevia.aimusic.R
import utils.GalleryUtils
import java.io.File

/** Saves a made clip to the gallery (Movies/<app name>) and tells the user. */
object ClipDownloader {
    fun download(context: Context, filePath: String) {
        val source = File(filePath)
        val saved = source.isFile &&
            GalleryUtils.saveVideoToGallery(context, filePath, context.getString(R.string.app_name), source.name) != null
        Toast.makeText(context, context.getString(if (saved) R.string.download else R.string.file_path_blank_error), Toast.LENGTH_SHORT).show()
    }
}

package app.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** Hands a local file to other apps through the app's FileProvider. */
object FileOpener {
    /** The share sheet for the file (what the song menu's "open" does). */
    fun openFile(context: Context, filePath: String) = share(context, filePath)

    fun share(context: Context, filePath: String) {
        val file = File(filePath)
        if (!file.isFile) return
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        val send = Intent(Intent.ACTION_SEND)
            .setType(if (file.extension.equals("mp4", true)) "video/mp4" else "*/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

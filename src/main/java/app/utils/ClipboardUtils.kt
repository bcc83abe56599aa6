/*
 * Puts text on the system clipboard as plain text and then shows the copied-text message. If no
 * clipboard service is returned, the message still shows though nothing was copied.
 */
package app.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import messages.MessageUtils
import com.zenmevia.aimusic.R

object ClipboardUtils {
    @JvmStatic
    fun copyToClipboard(context: Context, text: String) {
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clipData = ClipData.newPlainText("Copy Text", text)
        clipboardManager?.setPrimaryClip(clipData)
        MessageUtils.showMessage(context, R.string.utils_text_copied)
    }
}

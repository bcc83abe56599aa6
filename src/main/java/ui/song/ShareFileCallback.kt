/*
 * Adapts ShareHelper.shareFile into a one-argument function, so a resolved file path can be shared
 * using the stored context.
 */
package ui.song

import android.content.Context
import util.ShareHelper

internal class ShareFileCallback(
    private val context: Context,
) : (String) -> Unit {

    fun shareFile(filePath: String) {
ShareHelper.shareFile(
            context = context,
            filePath = filePath
        
        )
    }
    override fun invoke(p1: String) {
shareFile(filePath = p1)
    }
}

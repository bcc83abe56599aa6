/*
 * Handles one row of a clip's action menu, turning a tap into a callback or into a download or
 * share of the clip's video file. Rows are enabled only when the result has a non-blank video
 * path. Regenerate chooses between two callbacks by asking the manager whether the feature is
 * enabled for the result's workflow.
 */
package app.clips

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.utils.ClipDownloader
import app.utils.FileOpener
import app.videoresult.VideoResult
import app.videoresult.VideoResultManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LazyItemContent(
    private val actions: List<ClipAction>,
    private val result: VideoResult?,
    private val onRegenerate: () -> Unit,
    private val onRegenerateFallback: () -> Unit,
    private val onHowToCreate: () -> Unit,
    private val scope: CoroutineScope,
    private val context: Context,
    private val onRenameClip: () -> Unit,
) {
    @Composable
    fun LazyItemScope.drawItem(index: Int) {
        // index must lie within actions, otherwise this throws.
        val action = actions[index]
        val path = result?.videoFilePath
        val enabled = !path.isNullOrBlank()
        MenuItemEntry(action, enabled) {
            when (action) {
                ClipAction.Regenerate -> {
                    if (VideoResultManager.isClipAbEnabled(result?.workflow)) {
                        onRegenerate()
                    } else {
                        onRegenerateFallback()
                    }
                }
                ClipAction.How_To_Create -> onHowToCreate()
                ClipAction.Download -> {
                    // A null path is passed on as an empty string instead of skipping the
                    // download.
                    val filePath = result?.videoFilePath ?: ""
                    scope.launch {
                        // Download runs on the main dispatcher whatever the scope's own dispatcher
                        // is, while share runs on the scope's dispatcher.
                        withContext(Dispatchers.Main) {
                            ClipDownloader.download(context, filePath)
                        }
                    }
                }
                ClipAction.RenameClip -> onRenameClip()
                ClipAction.Share -> {
                    val filePath = result?.videoFilePath ?: ""
                    scope.launch {
                        FileOpener.share(context, filePath)
                    }
                }
            }
        }
    }
}

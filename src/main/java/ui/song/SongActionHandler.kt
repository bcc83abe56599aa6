/*
 * Dispatches one chosen SongAction when invoked, and serves as a no-argument function. Video
 * creation, vocal change and sharing all go through copyTextAction with a ShareAction and a
 * callback that receives the resolved file path. Audio and video downloads first pass through
 * PermissionManager. Community sharing runs a repository update on the scope, and MORE only raises
 * a flag. The action is fixed at construction.
 */
package ui.song

import android.content.Context
import app.data.SongRepository
import app.song.SongEntity
import editor.SongEditViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import util.PermissionManager
import y0.d2_2
import y0.k5_2

internal class SongActionHandler(
    private val action: SongAction,
    private val songPath: String?,
    private val context: Context,
    private val song: SongEntity?,
    private val fallbackTaskId: String,
    private val scope: CoroutineScope,
    private val onFilePath: (String, String) -> Unit,
    private val stateHolder: d2_2,
    private val onSongFilePath: (String, String) -> Unit,
    private val state: k5_2,
    private val editViewModel: SongEditViewModel,
    private val onShared: () -> Unit,
    private val songRepository: Lazy<SongRepository>,
    private val flagHolder: d2_2,
) : Function0<Unit> {

    fun runAction() {
when (action) {
            // CREATE_VIDEO and CHANGE_VOCAL pass songPath even when it is null, unlike SHARE.
            // Their callbacks differ only in which two-argument function receives the path and
            // title.
            SongAction.CREATE_VIDEO -> copyTextAction(
                songPath = songPath,
                song = song,
                scope = scope,
                stateHolder = stateHolder,
                context = context,
                action = ShareAction.CREATE_VIDEO,
                onFilePath = FilePathCallback(
                    callback = onFilePath,
                    song = song
                
            
            )
            )
            SongAction.CHANGE_VOCAL -> copyTextAction(
                songPath = songPath,
                song = song,
                scope = scope,
                stateHolder = stateHolder,
                context = context,
                action = ShareAction.AI_COVER,
                onFilePath = SongFileCallback(
                    callback = onSongFilePath,
                    song = song
                
            
            )
            )
            // Without a path, DOWNLOAD_AUDIO does nothing. Otherwise the download runnable is
            // handed to PermissionManager, which decides when it runs, with a rationale allowed.
            SongAction.DOWNLOAD_AUDIO -> if (songPath != null) {
                PermissionManager.runWithPermission(
                    context = context,
                    runnable = EnqueueDownloadRunnable(
                        songPath = songPath,
                        song = song,
                        context = context,
                        scope = scope
                    
                ),
                    showRationale = true
                )
            }
            // DOWNLOAD_VIDEO asks for media permission for video types and leaves the null checks
            // to ShowSongInfoRunnable.
            SongAction.DOWNLOAD_VIDEO -> PermissionManager.runWithMediaPermission(
                context = context,
                runnable = ShowSongInfoRunnable(
                    song = song,
                    state = state,
                    songPath = songPath,
                    editViewModel = editViewModel
                
            ),
                mimeType = "video/*",
                showRationale = true
            )
            // SHARE resolves the file and passes its path to the share helper; a null path does
            // nothing.
            SongAction.SHARE -> if (songPath != null) {
                copyTextAction(
                    songPath = songPath,
                    song = song,
                    scope = scope,
                    stateHolder = stateHolder,
                    context = context,
                    action = ShareAction.SHARE,
                    onFilePath = ShareFileCallback(
                        context = context
                    
                
                )
                )
            }
            SongAction.SHARE_WITH_COMMUNITY -> {
                // A song without a task id, or a null song, falls back to the id the handler was
                // built with.
                val taskId = song?.taskId ?: fallbackTaskId
                // The launch returns immediately, so onShared runs later, only after the hidden
                // flag is stored.
                scope.launch {
                    ShareCommunityTask(
                        taskId = taskId,
                        onDone = onShared,
                        songRepository = songRepository
                    )()
                }
            }
            // MORE only sets flagHolder to true and starts no work itself.
            SongAction.MORE -> setFlagValue(flagHolder = flagHolder, value = true)
        }
    }
    override fun invoke() {
runAction()
    }
}

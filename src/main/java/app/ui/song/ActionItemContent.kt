/*
 * Renders one row of a lazy menu list for the action at a given index. It works out whether the
 * row shows loading, whether it is enabled and what progress it shows, then passes MenuItem a
 * click handler. Loading and the enabled flag are read from the shared processState and song
 * progress states, so the row recomposes when those values change. The click handler is a
 * MenuActionRunnable that is built once and kept across recompositions.
 */
package app.ui.song

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.song.model.SongEntity as SongItem
import app.songedit.SongEditViewModel
import app.workflow.ProcessType
import kotlinx.coroutines.CoroutineScope

class ActionItemContent(
    private val actions: List<MenuAction>,
    private val url: String?,
    private val songState: State<SongItem?>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val onPathPicked: (String, String) -> Unit,
    private val onVocalPicked: (String, String) -> Unit,
    private val song: State<Float?>,
    private val viewModel: SongEditViewModel,
    private val processState: MutableState<ProcessType?>,
    private val flagBottomSheet: MutableState<Boolean>
) {
    @Composable
    fun composableLambda(self: LazyItemScope, index: Int) {
        val action = actions[index]
        // A row shows loading only when processState holds the process that belongs to its action:
        // CREATE_VIDEO for CREATE_VIDEO, and AI_COVER for CHANGE_VOCAL. Every other action is
        // never shown as loading.
        val isSelected =
            (action == MenuAction.CREATE_VIDEO && readLyricsState(
                processState
            ) == ProcessType.CREATE_VIDEO) ||
                    (action == MenuAction.CHANGE_VOCAL && readLyricsState(
                        processState
                    ) == ProcessType.AI_COVER)

        // Only DOWNLOAD_VIDEO can be disabled. It stays enabled when the progress value is null or
        // exactly 1f, so a progress of 0.4f disables it.
        val isEnabled = action != MenuAction.DOWNLOAD_VIDEO ||
                getSongProgressValue(song) == null ||
                getSongProgressValue(song) == 1f

        // Only the DOWNLOAD_VIDEO row gets a progress value; every other row gets null.
        val progress = if (action == MenuAction.DOWNLOAD_VIDEO) {
            getSongProgressValue(song)
        } else null

        // 提取 onClick 逻辑
        val onClick = remember(
            action, url, songState, coroutineScope, context,
            onPathPicked, onVocalPicked, song, viewModel
        ) {
            // The remember keys are the State and callback objects themselves, not the values they
            // hold. A new song or progress value therefore reuses the same runnable, which reads
            // those states only when it is clicked.
            MenuActionRunnable(
                action,
                url,
                context,
                onPathPicked,
                songState,
                coroutineScope,
                processState,
                onVocalPicked,
                song,
                viewModel,
                flagBottomSheet
            )
        }

        MenuItem(
            menu = action,
            isLoading = isSelected,
            enabled = isEnabled,
            progress = progress,
            onClick = onClick
        )
    }
}

/*
 * Search-screen helpers that fill a lazy song list and resolve a song file path. Both suspend
 * functions set the shared loading flag to true before their work and reset it in finally, so it
 * is cleared on success, failure and cancellation. Each passes a task id and the resolved path
 * string to its callback.
 */
package app.search.ui

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.download.SongFileSaver
import app.res.R
import app.song.SongEntity
import com.zenmevia.aimusic.ui.video_clip.file.FileUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal fun LazyListScope.songListItems(
    songs: List<SongEntity>,
    showSelectionA: Boolean,
    selectedId: Int?,
    showSelectionB: Boolean,
    onItemClick: (SongEntity) -> Unit,
    onItemLongClick: (SongEntity) -> Unit,
    onActionA: () -> Unit,
    onActionB: () -> Unit,
) {
    // A row's two selection flags are true only when the matching show flag is on and selectedId
    // equals song.id. For example, with selectedId 7, showSelectionA true and showSelectionB
    // false, song 7 gets (true, false) and every other song gets (false, false). A null selectedId
    // marks no row.
    items(songs) { song ->
        renderSongListItem(
            song,
            showSelectionA && selectedId == song.id,
            showSelectionB && selectedId == song.id,
            { onItemClick(song) },
            { onItemLongClick(song) },
            onActionA,
            onActionB,
        )
    }
}

// Any failure of the download other than cancellation is turned into a generic error toast.
internal suspend fun downloadSong(
    context: Context,
    song: SongEntity,
    fileSaver: SongFileSaver,
    url: String,
    loadingState: MutableState<Boolean>,
    onSuccess: (String?, String) -> Unit,
) {
    loadingState.value = true
    try {
        // The download runs on the IO dispatcher. Cancellation is rethrown so the coroutine still
        // stops. Any other failure becomes null instead of propagating.
        val downloadResult = runCatching {
            withContext(Dispatchers.IO) {
                fileSaver.download(url, fileName = buildDownloadFileName(song), overwrite = true)
            }
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()

        // A null result, whether from a failure or from the saver, shows the toast, and onSuccess
        // is not called.
        downloadResult
            ?.let { onSuccess(song.taskId, it) }
            ?: Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show()
    } finally {
        loadingState.value = false
    }
}

internal suspend fun importSongFromUri(
    context: Context,
    uri: Uri,
    selectedSong: MutableState<SongEntity?>,
    loadingState: MutableState<Boolean>,
    onCallback: (String?, String) -> Unit,
) {
    loadingState.value = true
    try {
        // The Uri is resolved off the main thread. The task id is read from selectedSong only
        // after resolution finishes, so it reflects the selection at that moment.
        val path = withContext(Dispatchers.IO) {
            FileUtils.getPath(context, uri)
        }
        // An unresolvable Uri is dropped silently, with no callback and no toast.
        if (path != null) {
            onCallback(selectedSong.value?.taskId, path)
        }
    } finally {
        loadingState.value = false
    }
}

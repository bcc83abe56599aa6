/*
 * Looks up a file name for a Uri on the IO dispatcher and reports it with the current song's
 * taskId, holding flagState true while the lookup runs.
 */
package app.samples

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.zenmevia.aimusic.ui.video_clip.file.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.song.model.SongEntity

internal suspend fun resolveSongName(
    callback: (String?, String) -> Unit,
    songState: MutableState<SongEntity?>,
    flagState: MutableState<Boolean>,
    context: Context,
    uri: Uri
) {
    updateFlagState(flagState, true)
    try {
        val resolved = withContext(Dispatchers.IO) { FileUtils.resolveFileName(context, uri) }
        // A null name skips the callback, and taskId is read after the lookup finishes.
        if (resolved != null) callback(songState.value?.taskId, resolved)
    } finally {
        updateFlagState(flagState, false)
    }
}

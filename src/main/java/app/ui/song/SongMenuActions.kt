package app.ui.song

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.song.model.SongEntity
import app.workflow.ProcessType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Readers of the states the menu actions are built with; they read when an action runs.
internal fun getCurrentSongItem(songState: State<SongEntity?>): SongEntity? = songState.value

internal fun getSongProgressValue(progress: State<Float?>): Float? = progress.value

internal fun readLyricsState(processState: MutableState<ProcessType?>): ProcessType? = processState.value

/**
 * Resolves the song's audio to a local file (a remote url is downloaded into the cache under the
 * song's title), marking [type] as running meanwhile, then hands the path to [onReady]. A null url
 * or a failed download ends without calling back.
 */
fun fetchLyricsPublic(
    url: String?,
    coroutineScope: CoroutineScope,
    songState: State<SongEntity?>,
    processState: MutableState<ProcessType?>,
    context: Context,
    type: ProcessType,
    onReady: (String) -> Unit
) {
    url ?: return
    processState.value = type
    coroutineScope.launch {
        val path = withContext(Dispatchers.IO) {
            cacheFile(url, getCurrentSongItem(songState)?.title ?: "song", context)
        }
        processState.value = null
        path?.let(onReady)
    }
}

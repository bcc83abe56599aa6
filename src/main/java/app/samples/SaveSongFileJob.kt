/*
 * Saves a song's source through ffmpeg under a name built from its title, holding processState
 * true during the work, then passes the song's taskId and the returned name to callback.
 */
package app.samples

import androidx.compose.runtime.MutableState
import audio.processing.FfmpegManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.song.model.SongEntity

internal suspend fun saveSongFileJob(
    callback: (String, String) -> Unit,
    song: SongEntity,
    processState: MutableState<Boolean>,
    ffmpeg: FfmpegManager,
    sourcePath: String
) {
    updateFlagState(processState, true)
    try {
        // For example, the title "Hello, World!" gives "Hello World", while a null or symbol-only
        // title falls back to song_<millis>.mp3.
        val fileName = withContext(Dispatchers.IO) {
            // Only letters, digits and whitespace of the title are kept for the file name
            val suggested = song.title
                ?.filter { it.isLetterOrDigit() || it.isWhitespace() }
                ?.trim()?.takeIf { it.isNotEmpty() }
                ?: "song_${System.currentTimeMillis()}.mp3"
            ffmpeg.resolveSource(sourcePath, fileName = suggested, overwrite = true)
        }
        callback(song.taskId, fileName)
    } finally {
        updateFlagState(processState, false)
    }
}

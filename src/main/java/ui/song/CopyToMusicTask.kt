/*
 * Copies a song's local playable file into the public Music directory under a title-based name and
 * reports the result as a Boolean. A missing source or an IOException gives false.
 */
package ui.song

import android.os.Environment
import app.song.SongEntity
import java.io.File
import java.io.IOException

internal class CopyToMusicTask(
    private val songPath: String,
    private val song: SongEntity?,
) {

    suspend operator fun invoke(): Boolean {
return try {
            val sourceFile = File((toPlayablePath(songPath = songPath)))
            if (sourceFile.exists()) {
                val musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                // Slashes become underscores so a title cannot create subfolders, e.g. "A/B"
                // becomes A_B.mp3; a null song or title falls back to song.mp3.
                val fileName = "${song?.title ?: "song"}.mp3".replace("/", "_")
                val destFile = File(musicDir, fileName)
                sourceFile.copyTo(destFile, overwrite = true)
                true
            } else false
        } catch (e: IOException) { false }
    }
}

/*
 * Runs the copy to the Music folder on the IO dispatcher, then shows a short toast reporting
 * whether it worked.
 */
package ui.song

import android.content.Context
import android.widget.Toast
import app.gallador.main.StringIds
import app.song.SongEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DownloadToastTask(
    private val context: Context,
    private val songPath: String,
    private val song: SongEntity?,
) {

    suspend operator fun invoke() {
val success = withContext(
            context = Dispatchers.IO,
            block = {
                CopyToMusicTask(
                    songPath = songPath,
                    song = song
                )()
            }
        )
        // The toast is shown after withContext returns, so it runs back on the caller's
        // dispatcher. A failed copy shows the generic unknown error string.
        Toast.makeText(
            context,
            if (success) StringIds.download_started else StringIds.unknown_error,
            Toast.LENGTH_SHORT
        ).show()
    }
}

/*
 * Saves a song into the public Music directory when run. Remote URLs are handed to the system
 * DownloadManager with a completion notification. Local paths are copied by a coroutine launched
 * on the given scope.
 */
package ui.song

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import app.gallador.main.StringIds
import app.song.SongEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class EnqueueDownloadRunnable(
    private val songPath: String,
    private val song: SongEntity?,
    private val context: Context,
    private val scope: CoroutineScope,
) : Runnable {

    override fun run() {
        // Remote songs go through the system download manager, local ones are copied directly
        if (isRemoteUrl(songPath = songPath)) {
            // The destination name follows the same title rule as the local copy, so either branch
            // writes a title "A/B" to A_B.mp3. The download may also use metered and roaming
            // networks.
            val request = DownloadManager.Request(Uri.parse(songPath))
                .setTitle(song?.title ?: "Unknown Song")
                .setDescription(context.getString(StringIds.downloading_music))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_MUSIC,
                    "${song?.title ?: "song"}.mp3".replace("/", "_")
                )
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)
            val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            dm.enqueue(request)
// This toast only confirms that the request was enqueued, not that the download finished.
Toast.makeText(
                context,
                StringIds.download_started,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // run returns at once here; the copy and its own result toast happen later in the
            // launched coroutine.
            scope.launch { DownloadToastTask(context = context, songPath = songPath, song = song)() }
        }
    }
}

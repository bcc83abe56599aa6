/*
 * Carries out the click of one menu action. invoke switches on the action and does one of three
 * things: it calls fetchLyricsPublic with a process type and a path callback, it hands a Runnable
 * to PermissionUtils.requestMediaPermissions, or it sets the bottom-sheet flag. The nested
 * callbacks read songState only when they are invoked, so they see the song at that moment rather
 * than at construction. Audio goes through DownloadManager for remote URLs; for local files it is
 * copied into the public Music directory inside a coroutine.
 */
package app.ui.song

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.song.model.SongEntity as SongItem
import app.resources.StringIds
import app.songedit.SongEditViewModel
import app.utils.FileOpener
import app.utils.PermissionUtils
import app.workflow.ProcessType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

internal class MenuActionRunnable(
    private val action: MenuAction,
    private val url: String?,
    private val context: Context,
    private val onPathPicked: (String, String) -> Unit,
    private val songState: State<SongItem?>,
    private val coroutineScope: CoroutineScope,
    private val processState: MutableState<ProcessType?>,
    private val onVocalPicked: (String, String) -> Unit,
    private val progressState: State<Float?>,
    private val viewModel: SongEditViewModel,
    private val flagBottomSheet: MutableState<Boolean>
) : () -> Unit {

    /**
     * Adapts onPathPicked to a one-argument path callback by adding the current song title. The
     * title is an empty string when there is no song or no title.
     */
    private class PathWithTitleCallback(
        private val onResult: (String, String) -> Unit,
        private val songState: State<SongItem?>
    ) : (String) -> Unit {
        fun onFilePicked(
            path: String
        ) {
            val title = getCurrentSongItem(songState)?.title ?: ""
            onResult(path, title)
        }

        override fun invoke(p1: String) {
            this.onFilePicked(
                path = p1
            )
        }
    }

    /**
     * Does the same adaptation for onVocalPicked, again with an empty title when there is no song
     * or no title.
     */
    private class VocalPathWithTitleCallback(
        private val onResult: (String, String) -> Unit,
        private val songState: State<SongItem?>
    ) : (String) -> Unit {
        fun onVocalFilePicked(
            path: String
        ) {
            val title = getCurrentSongItem(songState)?.title ?: ""
            onResult(path, title)
        }

        override fun invoke(p1: String) {
            this.onVocalFilePicked(
                path = p1
            )
        }
    }

    /**
     * Saves the song into the public Music directory as <title>.mp3. Each '/' in the title is
     * replaced with '_' so the title stays one file name: a song titled 'A/B' becomes 'A_B.mp3'.
     */
    private class DownloadRunnable(
        private val url: String,
        private val context: Context,
        private val coroutineScope: CoroutineScope,
        private val songState: State<SongItem?>
    ) : Runnable {
        override fun run() {
            if (isRemoteUrl(url)) {
                // The notification title falls back to 'Unknown Song' and the file name falls back
                // to 'song'. The request allows metered and roaming networks, and its notification
                // stays visible after completion.
                val request = DownloadManager.Request(Uri.parse(url))
                    .setTitle(getCurrentSongItem(songState)?.title ?: "Unknown Song")
                    .setDescription(
                        context.getString(
                            StringIds.downloading_music
                        )
                    )
                    .setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                    )
                    .setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_MUSIC,
                        "${(getCurrentSongItem(songState)?.title ?: "song").replace("/", "_")}.mp3"
                    )
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true)

                val downloadManager =
                    context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // enqueue only queues the download, so the toast reports that it started, not that
                // a file is finished.
                downloadManager.enqueue(request)
                Toast.makeText(
                    context,
                    StringIds.download_started,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // 本地文件直接复制
                coroutineScope.launch {
                    // The copy runs on Dispatchers.IO. The toast runs after withContext returns,
                    // back on coroutineScope's own dispatcher.
                    val success = withContext(Dispatchers.IO) {
                        try {
                            val sourceFile = File(url.toFilePathPublic())
                            if (sourceFile.exists()) {
                                val musicDir = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_MUSIC
                                )
                                val targetFile = File(
                                    musicDir,
                                    "${
                                        (getCurrentSongItem(songState)?.title ?: "song").replace(
                                            "/",
                                            "_"
                                        )
                                    }.mp3"
                                )
                                // overwrite = true replaces an earlier copy of a song with the
                                // same title.
                                sourceFile.copyTo(targetFile, overwrite = true)
                                true
                            } else {
                                false
                            }
                        } catch (_: IOException) {
                            // Only IOException is turned into false here; other exceptions leave
                            // the coroutine.
                            false
                        }
                    }

                    // A successful copy reuses the download_started message. A missing source file
                    // or an IOException shows unknown_error instead.
                    Toast.makeText(
                        context,
                        if (success) StringIds.download_started else StringIds.unknown_error,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private class VideoDownloadRunnable(
        private val progressState: State<Float?>,
        private val songState: State<SongItem?>,
        private val url: String?,
        private val viewModel: SongEditViewModel
    ) : Runnable {
        /**
         * The video URL is sent with the song's image, title (or 'song') and background color only
         * when the progress value is null or exactly 1f, which is the same rule that enables the
         * DOWNLOAD_VIDEO row. Nothing happens when there is no song or url is null.
         */
        override fun run() {
            if ((getSongProgressValue(progressState) == null || getSongProgressValue(progressState) == 1f)) {
                getCurrentSongItem(songState)?.let { item ->
                    url?.let { videoUrl ->
                        viewModel.updateSongInfo(
                            videoUrl,
                            item.imageUrl,
                            item.title ?: "song",
                            item.backgroundColorHex
                        )
                    }
                }
            }
        }
    }

    /**
     * Opens the fetched file path through FileOpener, using the context captured at construction.
     */
    private class ShareFileCallback(private val context: Context) : (String) -> Unit {
        fun openWithApp(
            filePath: String
        ) {
            FileOpener.openFile(context, filePath)
        }

        override fun invoke(p1: String) {
            this.openWithApp(
                filePath = p1
            )
        }
    }

    override fun invoke() {
        when (action) {
            MenuAction.CREATE_VIDEO -> {
                // CREATE_VIDEO and CHANGE_VOCAL pass url even when it is null, while
                // DOWNLOAD_AUDIO and SHARE do nothing at all for a null url.
                fetchLyricsPublic(
                    url,
                    coroutineScope,
                    songState,
                    processState,
                    context,
                    ProcessType.CREATE_VIDEO,
                    PathWithTitleCallback(
                        onPathPicked,
                        songState
                    )
                )
            }

            MenuAction.CHANGE_VOCAL -> {
                // AI_COVER is the value ActionItemContent compares processState against to show
                // the CHANGE_VOCAL row as loading.
                fetchLyricsPublic(
                    url,
                    coroutineScope,
                    songState,
                    processState,
                    context,
                    ProcessType.AI_COVER,
                    VocalPathWithTitleCallback(
                        onVocalPicked,
                        songState
                    )
                )
            }

            MenuAction.DOWNLOAD_AUDIO -> {
                url?.let {
                    // The download is not run directly; it is wrapped in a Runnable and handed to
                    // PermissionUtils, with the media type 'audio'.
                    PermissionUtils.requestMediaPermissions(
                        context,
                        DownloadRunnable(it, context, coroutineScope, songState),
                        "audio",
                        true
                    )
                }
            }

            MenuAction.DOWNLOAD_VIDEO -> {
                // url is passed even when null, because VideoDownloadRunnable checks it itself
                // before calling the view model.
                PermissionUtils.requestMediaPermissions(
                    context,
                    VideoDownloadRunnable(
                        progressState,
                        songState,
                        url,
                        viewModel
                    ),
                    "video/*",
                    true
                )
            }

            MenuAction.SHARE -> {
                url?.let {
                    // SHARE runs the same fetch with ProcessType.SHARE, but opens the resulting
                    // path instead of forwarding it with a title.
                    fetchLyricsPublic(
                        it,
                        coroutineScope,
                        songState,
                        processState,
                        context,
                        ProcessType.SHARE,
                        ShareFileCallback(
                            context
                        )
                    )
                }
            }

            MenuAction.MORE -> {
                // MORE only sets the shared flagBottomSheet state to true; nothing in this class
                // sets it back.
                flagBottomSheet.value = true
            }
        }
    }
}

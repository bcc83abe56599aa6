package com.zenmevia.aimusic.library

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.TestWorkManagerImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.player.MediaPlayerController
import app.song.model.SongEntity
import app.ui.song.cacheFile
import com.zenmevia.aimusic.MainActivity
import com.zenmevia.aimusic.database.AppDatabase
import com.zenmevia.aimusic.media.writeWav
import com.zenmevia.aimusic.start.StandInServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LibraryTest {
    // The v2 rule dispatches effects on the test's main thread, as the app's own composition does
    // (the v1 rule resumes a coroutine on the thread that finished its IO step).
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val dao get() = AppDatabase.getInstance(app).getHistoryDao()

    /**
     * WorkManager as the app's startup provider would start it (Robolectric runs no providers), on a
     * test database: what work-testing's helper does (its 2.9 build does not fit work-runtime 2.10).
     */
    @Before
    fun initWorkManager() {
        val config = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(TestWorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
    }

    @After
    fun unloadTrack() {
        MediaPlayerController.getInstance(app).reset() // no loaded track for the next test's mini player
    }

    private fun song(taskId: String, title: String) = SongEntity(
        audioUrl = writeWav(File(app.cacheDir, "$taskId.wav"), millis = 1500).absolutePath, title = title,
        imageUrl = null, duration = 1.5, mediaType = "CREATE_DESCRIBE", taskId = taskId, status = "Success",
        lyrics = "la la la"
    )

    /** Puts [songs] in the database, then opens the Library tab and taps the first one's title. */
    private fun openFromLibrary(vararg songs: SongEntity) {
        runBlocking { songs.forEach { dao.insertSongResult(it) } }
        compose.onNodeWithText("Library").performClick()
        compose.waitForIdle()
        // rows of earlier tests stay in the database, so the song may lie below the list's visible part
        val title = hasText(songs.first().title!!)
        compose.waitUntil(10_000) {
            compose.onAllNodes(title).fetchSemanticsNodes().isNotEmpty() ||
                runCatching { compose.onAllNodes(hasScrollToNodeAction()).onLast().performScrollToNode(title) }.isSuccess
        }
        compose.onNode(title).performClick()
        // the tap looks the task up on a worker thread before the player or the chooser opens
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasContentDescription("Rewind") or hasText("Choose one title")).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /** Taps [label] in the player's menu row, scrolled into the (small) test screen first. */
    private fun tapMenu(label: String) {
        compose.onNode(hasScrollToNodeAction()).performScrollTo().performScrollToNode(hasText(label))
        compose.onNodeWithText(label).performClick()
        compose.waitForIdle()
    }

    /** Lets the screen, the main looper and the worker threads run until [done], for at most about 30 s. */
    private fun idleUntil(done: () -> Boolean): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(1500) {
            if (done()) return true
            compose.waitForIdle()
            looper.idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return done()
    }

    @Test
    fun songInTheLibraryOpensInThePlayerWhichPlaysIt() {
        openFromLibrary(song("lib-play", "Morning Tune"))
        val player = MediaPlayerController.getInstance(app)
        assertTrue("playback never started", idleUntil { player.isPlayingFlow.value })
        assertEquals("lib-play", player.trackFlow.value?.taskId)
        compose.onNodeWithText("Morning Tune").assertExists()
        compose.onNodeWithText("Lyrics").performScrollTo() // the lyrics were saved with the song
    }

    /** Mean red, green and blue of [bitmap]'s pixels from ([left], [top]) over a [side] square. */
    private fun mean(bitmap: Bitmap, left: Int = 0, top: Int = 0, side: Int = bitmap.width): List<Int> {
        val px = IntArray(side * side).also { bitmap.getPixels(it, 0, side, left, top, side, side) }
        return listOf(16, 8, 0).map { shift -> px.sumOf { (it shr shift) and 0xff } / px.size }
    }

    @Test
    fun playerCoverShowsTheServedImage() {
        val url = StandInServer.start() + "files/sample-sunrise-drive.png"
        val served = mean(URL(url).openStream().use { BitmapFactory.decodeStream(it) })
        openFromLibrary(song("lib-cover", "Cover Art").copy(imageUrl = url))
        // the cover is a square 20 dp in from each side, below the 64 dp top bar whose middle the Back arrow marks
        val dp = app.resources.displayMetrics.density
        val back = compose.onNodeWithContentDescription("Back").fetchSemanticsNode().boundsInRoot
        val inset = (28 * dp).toInt() // 8 dp inside the cover's rounded corners
        var shown = listOf<Int>()
        val same = idleUntil {
            val screen = compose.onRoot().captureToImage().asAndroidBitmap()
            shown = mean(screen, inset, (back.center.y + 40 * dp).toInt(), screen.width - 2 * inset)
            shown.zip(served).all { (a, b) -> Math.abs(a - b) < 20 }
        }
        assertTrue("cover shows $shown, the served image is $served", same)
    }

    @Test
    fun songWithTwoVersionsOpensTheChooserAndKeepsTheChosenOne() {
        openFromLibrary(song("lib-two", "First Take"), song("lib-two-next-option", "Second Take"))
        compose.onNodeWithText("Choose one title").assertExists()
        compose.onNodeWithText("Second Take").performClick()
        compose.onNodeWithText("Choose version").performClick()
        compose.waitForIdle()
        assertTrue(idleUntil { MediaPlayerController.getInstance(app).trackFlow.value?.title == "Second Take" })
        val rows = runBlocking { dao.getSongResultsByTask("lib-two") }
        assertEquals(listOf("lib-two" to "Second Take"), rows.map { it.taskId to it.title })
    }

    @Test
    fun renameChangesTheTitleShown() {
        openFromLibrary(song("lib-rename", "Old Name"))
        tapMenu("...")
        compose.onNode(hasSetTextAction()).performTextReplacement("New Name")
        compose.waitForIdle()
        compose.onNodeWithText("Save").performClick()
        assertTrue(idleUntil { runBlocking(Dispatchers.IO) { dao.getSongResult("lib-rename") }?.title == "New Name" })
        compose.waitForIdle()
        compose.onNodeWithText("New Name").assertExists()
    }

    @Test
    fun twoSongsOfOneTitleKeepTheirOwnAudioInTheCache() {
        // what the player's share, AI cover and video actions download a served song through
        val urls = listOf("discover-harbor-lights.mp3", "discover-run-the-city.mp3").map { StandInServer.start() + "files/" + it }
        val paths = runBlocking(Dispatchers.IO) { urls.map { cacheFile(it, "Same Title", app) } }
        urls.zip(paths).forEach { (url, path) -> assertTrue(url, File(path!!).readBytes().contentEquals(URL(url).readBytes())) }
    }

    @Test
    fun downloadAudioCopiesTheSongIntoMusic() {
        openFromLibrary(song("lib-audio", "Keep Me"))
        tapMenu("Download audio") // a local file: copied, no DownloadManager
        val source = File(app.cacheDir, "lib-audio.wav")
        val copy = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Keep Me.mp3")
        assertTrue("no copy in Music/", idleUntil { copy.length() == source.length() })
        assertTrue(copy.readBytes().contentEquals(source.readBytes()))
    }

    @Test
    fun howToCreateOpensTheTutorialOfTheSongsType() {
        // the tutorial fetch at the database's open adds its own row of this task: drop it, and take its title (a later fetch skips it)
        runBlocking { dao.deleteSongResults(*dao.getSongResultsByTask("hum_song_task_id").toTypedArray()) }
        openFromLibrary(song("hum_song_task_id", "Hum a Tune").copy(mediaType = "HUM")) // a loaded-more sample
        compose.onNodeWithText("How to create").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Tutorial hum your idea").assertExists()
    }

    /**
     * MediaStore stand-in: an insert names a file under the public folder its RELATIVE_PATH gives, and
     * the resolver's output stream for the new uri writes that file (a ParcelFileDescriptor can't be
     * closed on this JVM without opening java.io to Robolectric).
     */
    class GalleryProvider : ContentProvider() {
        private var count = 0
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val dir = Environment.getExternalStoragePublicDirectory(values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
            val file = File(dir.apply { mkdirs() }, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
            return Uri.withAppendedPath(uri, (++count).toString()).also {
                shadowOf(context!!.contentResolver).registerOutputStreamSupplier(it) { file.outputStream() }
            }
        }
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = "video/mp4"
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun exportVideoSavesAnMp4InTheGallery() {
        Robolectric.setupContentProvider(GalleryProvider::class.java, MediaStore.AUTHORITY)
        openFromLibrary(song("lib-export", "Export Me"))
        tapMenu("Download video")
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("video_export_lib-export").get().firstOrNull() }
        assertTrue("the export did not finish", idleUntil { work()?.state?.isFinished == true })
        assertEquals(WorkInfo.State.SUCCEEDED, work()?.state)
        val mp4 = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "AI Music/Export_Me.mp4")
        assertEquals("ftyp", String(mp4.readBytes().copyOfRange(4, 8)))
    }
}

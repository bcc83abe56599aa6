/*
 * Robolectric tests of the AI studio's editing tools on MainActivity. setUp writes a local WAV,
 * registers a 20000 ms duration for it with the shadow metadata retriever and makes it the only
 * library row. Tests that need access call grantAccess before launching. Each test opens a tool on
 * that song and acts on it, then polls the history DAO for a row of the tool's media type and
 * measures the output file with ffprobe.
 */
package com.zenmevia.aimusic.studio

import android.app.Application
import android.media.MediaMetadataRetriever
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.song.model.SongEntity
import com.zenmevia.aimusic.MainActivity
import com.zenmevia.aimusic.database.AppDatabase
import com.zenmevia.aimusic.media.writeWav
import com.zenmevia.aimusic.start.StandInServer
import com.zenmevia.aimusic.start.grantAccess
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/** The AI studio tab's tools, started from the app with one 20 s song in the library. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class StudioToolsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private lateinit var songFile: File
    /**
     * It stays null until start() runs, so tearDown copes with tests that never launched.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun setUp() {
        StandInServer.start()
        songFile = writeWav(File(app.filesDir, "studio_song.wav"), 20_000)
        // Robolectric's retriever returns no metadata for a path unless it is registered, so the
        // duration is added by hand to match the row's 20.0 s.
        ShadowMediaMetadataRetriever.addMetadata(songFile.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "20000")
        runBlocking {
            val dao = AppDatabase.getInstance(app).getHistoryDao()
            // Clearing the table makes this song the only one and lets newRow take the first row
            // of a type.
            dao.deleteSongResults(*dao.getAllSongResultsFlow().first().toTypedArray())
            dao.insertSongResult(
                SongEntity(audioUrl = songFile.path, title = "Studio Song", imageUrl = null, duration = 20.0,
                    mediaType = "CREATE_DESCRIBE", taskId = "studio_task", status = "Success")
            )
        }
    }

    @After
    fun tearDown() {
        scenario?.close()
    }

    private fun start() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForIdle()
    }

    /**
     * Polls for a substring match for up to timeoutMs.
     */
    private fun waitText(text: String, timeoutMs: Long = 10_000) =
        compose.waitUntil(timeoutMs) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** AI studio tab -> tool card -> the library song in the picker. */
    private fun openTool(toolLabel: String) {
        waitText("AI studio")
        compose.onNodeWithText("AI studio").performClick()
        waitText(toolLabel)
        compose.onNodeWithText(toolLabel).performClick()
        waitText("Studio Song")
        compose.onNodeWithText("Studio Song").performClick()
        compose.waitForIdle()
    }

    /** Drags the trim selector's start handle (at the card's left edge, left of the "Trim from" label) to the right. */
    private fun narrowTrimRange() {
        waitText("Split track")
        val left = compose.onNodeWithText("Trim from label").fetchSemanticsNode().boundsInRoot.left
        val y = compose.onNodeWithContentDescription("Play/Pause").fetchSemanticsNode().boundsInRoot.center.y
        compose.onRoot().performTouchInput {
            // The swipe starts 2 px left of the label's left edge, at the height of the Play/Pause
            // button's centre, and moves 100 px right over 400 ms.
            swipe(Offset(left - 2f, y), Offset(left + 100f, y), 400)
        }
        compose.waitForIdle()
    }

    private fun newRow(mediaType: String): SongEntity = runBlocking {
        val dao = AppDatabase.getInstance(app).getHistoryDao()
        var row: SongEntity? = null
        repeat(300) {
            // firstOrNull is enough here, rather than the newest row, because setUp left no other
            // row of that type.
            row = dao.getAllSongResultsFlow().first().firstOrNull { it.mediaType == mediaType }
            // Returns from runBlocking as soon as the row exists, without waiting for any status.
            if (row != null) return@runBlocking row
            ShadowLooper.idleMainLooper(); Thread.sleep(50)
        }
        // The test fails after 300 polls 50 ms apart, about 15 s.
        error("no $mediaType row")
    }

    private fun probe(path: String, entry: String): String =
        ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entry, "-of", "default=nw=1:nk=1", path)
            .redirectErrorStream(true).start().inputStream.bufferedReader().readText().trim()

    /**
     * format=duration prints seconds as a decimal, which is parsed to a Double.
     */
    private fun durationOf(path: String) = probe(path, "format=duration").toDouble()

    @Test
    fun trimAsUnpaidUserOpensTheTrimPaywall() {
        start()
        openTool("Trim song")
        narrowTrimRange()
        compose.onNodeWithText("Split track").performClick()
        compose.waitForIdle()
        // Passes once a paywall shows, either its route name or any text mentioning trim, and the
        // Split track button is gone.
        compose.waitUntil(5_000) {
            compose.onAllNodes(hasText("PaywallRoute") or hasText("trim", substring = true, ignoreCase = true))
                .fetchSemanticsNodes().isNotEmpty() &&
                compose.onAllNodes(hasText("Split track")).fetchSemanticsNodes().isEmpty()
        }
    }

    @Test
    fun trimWithAccessWritesTheSelectedRangeToTheLibrary() {
        // grantAccess runs before start() so the app sees access from launch.
        grantAccess(app)
        start()
        openTool("Trim song")
        narrowTrimRange()
        compose.onNodeWithText("Split track").performClick()
        val row = newRow("TRIM_SONG")
        val seconds = durationOf(row.audioUrl!!)
        // Moving the start handle right cuts the beginning, so the 20 s song must come out between
        // 5 and 18.5 s.
        assertTrue("trimmed to $seconds s", seconds in 5.0..18.5)
        assertEquals("TRIM_SONG", row.studioName)
    }

    @Test
    fun adjustSpeedWithAccessWritesTheFasterSongToTheLibrary() {
        grantAccess(app)
        start()
        openTool("Adjust speed")
        waitText("Apply speed")
        compose.onNodeWithText("1.5x").performClick()
        compose.onNodeWithText("Apply speed").performClick()
        val row = newRow("ADJUST_SPEED")
        val seconds = durationOf(row.audioUrl!!)
        // 20 s at 1.5x is 20 / 1.5 ≈ 13.3 s, inside 12.8 to 13.9.
        assertTrue("20 s at 1.5x gave $seconds s", seconds in 12.8..13.9)
    }

    @Test
    fun adjustSpeedRecreatedDuringTheRequestCanApplyAgain() {
        grantAccess(app)
        start()
        openTool("Adjust speed")
        waitText("Apply speed")
        compose.onNodeWithText("Apply speed").performClick()
        // The activity is recreated while the request runs; the row must still arrive, and the new
        // screen's button must be enabled again.
        scenario!!.recreate()
        newRow("ADJUST_SPEED")
        waitText("Apply speed")
        compose.onNodeWithText("Apply speed").assertIsEnabled()
    }

    @Test
    fun convertFormatWithAccessWritesAFlacToTheLibrary() {
        grantAccess(app)
        start()
        openTool("Convert format")
        waitText("Change format")
        compose.onNodeWithText("Change format").performClick()
        val row = newRow("CONVERT_FORMAT")
        assertTrue(row.audioUrl!!.endsWith(".flac"))
        // format_name must read exactly flac.
        assertEquals("flac", probe(row.audioUrl!!, "format=format_name"))
        // Conversion keeps the length, so 20 s within half a second either way.
        assertTrue(durationOf(row.audioUrl!!) in 19.5..20.5)
    }
}

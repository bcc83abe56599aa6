/*
 * Robolectric tests of the AI studio's separation tools on MainActivity. setUp asks StandInServer
 * over HTTP for a finished song, makes it the only library row and grants access. Each test
 * attaches the push relay before launching, because results come back by push. The tests wait on
 * the Compose tree and poll the Room DAOs until a row of the tool's media type reaches Success,
 * then fetch and check its audio URLs.
 */
package com.zenmevia.aimusic.stems

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.song.model.SongEntity
import com.zenmevia.aimusic.MainActivity
import com.zenmevia.aimusic.database.AppDatabase
import com.zenmevia.aimusic.database.model.SplitStemEntity
import com.zenmevia.aimusic.start.StandInServer
import com.zenmevia.aimusic.start.attachPush
import com.zenmevia.aimusic.start.grantAccess
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The AI studio's separation tools from the app's start, with one song in the library that the stand-in server made
 * (so it can find the song the app names and split it with ffmpeg).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class StemsTest {
    /**
     * The rule is empty because the activity is launched through ActivityScenario in start().
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * It stays null until start() runs, so tearDown also works for a test that failed earlier.
     */
    private var scenario: ActivityScenario<MainActivity>? = null
    private lateinit var song: SongEntity

    @Before
    fun setUp() {
        StandInServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        song = serverSong()
        runBlocking {
            val dao = dao()
            // Deleting every existing row leaves the server song as the only one, so any rows
            // found later come from this test.
            dao.deleteSongResults(*dao.getAllSongResultsFlow().first().toTypedArray())
            dao.insertSongResult(song)
        }
        // grantAccess runs last in setUp, so every test starts with the access level already
        // granted.
        grantAccess(app)
    }

    @After
    fun tearDown() {
        scenario?.close()
    }

    @Test
    fun vocalRemovalComesBackFromTheServerAsPlayableAudio() {
        attachPush(app)
        start()
        openTool("Vocal remover")
        waitText("Remove vocal")
        // The button is found as soon as it shows but is clicked only once it is enabled.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Remove vocal") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("Remove vocal") and isEnabled()).performClick()
        waitText("Separating audio layers")

        val row = madeRow("VOCAL_REMOVER")
        assertEquals("VOCAL_REMOVAL", row.studioName)
        // The title is the song's title with "_vocal_removed" added.
        assertEquals("River Stems_vocal_removed", row.title)
        assertAudio(row.audioUrl!!)
        assertAudio(row.vocalUrl!!)
    }

    @Test
    fun instrumentExtractionIsSentAndShownAsItsOwnTool() {
        attachPush(app)
        start()
        openTool("Instrument extractor")
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Remove vocal") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        // The instrument tool shows under its own label, so the vocal remover's label must be
        // absent.
        assertTrue(compose.onAllNodes(hasText("Vocal remover")).fetchSemanticsNodes().isEmpty())
        compose.onNode(hasText("Remove vocal") and isEnabled()).performClick()

        val row = madeRow("INSTRUMENT_EXTRACTOR")
        assertEquals("INSTRUMENT_EXTRACTION", row.studioName)
        assertAudio(row.audioUrl!!)
    }

    @Test
    fun stemSplitComesBackAndAMixOfTheUnmutedStemsLandsInTheLibrary() {
        attachPush(app)
        start()
        openTool("Full stem splitter")
        waitText("Stem splitter get stems")
        compose.onNodeWithText("Stem splitter get stems").performClick()

        // The push fills the split-stem row; the screen then lists the twelve stems and offers to apply a mix.
        val split = runBlocking {
            var row: SplitStemEntity? = null
            compose.waitUntil(60_000) {
                ShadowLooper.idleMainLooper()
                // The split-stem row is keyed by the song's taskId and read fresh on each check,
                // after the main looper is idled.
                row = runBlocking { AppDatabase.getInstance(app).splitStemDao().observeSplitStem(song.taskId).first() }
                row?.status == "Success"
            }
            row!!
        }
        assertAudio(split.vocalUrl!!)
        assertAudio(split.woodwindsUrl!!)
        // The apply button can show later than the row, so it gets 20 s.
        waitText("Stem splitter apply changes", 20_000)
        // Mute the vocals (its row's first toggle), play the stems together, then apply the mix.
        compose.onAllNodes(hasContentDescription("Preview")).onFirst().performClick()
        waitPlayer("Play")
        compose.onNodeWithContentDescription("Play").performClick()
        // Waiting for Pause proves that playback started before it is stopped and the mix applied.
        waitPlayer("Pause")
        compose.onNodeWithContentDescription("Pause").performClick()
        compose.onNodeWithText("Stem splitter apply changes").performClick()

        val mixed = madeRow("SPLIT_STEM")
        // The mix is named after the song with "_stem_separation_1", and its taskId is the song's
        // with "-1" appended.
        assertEquals("River Stems_stem_separation_1", mixed.title)
        assertEquals("${song.taskId}-1", mixed.taskId)
        val file = File(mixed.audioUrl!!)
        // The mix is a local file in a folder named StemMix, not a server URL.
        assertTrue(file.path, file.isFile && file.parentFile!!.name == "StemMix")
        val seconds = probe(file.path).toDouble()
        // The mix must last within one second of the song, for example 28.0 to 30.0 s for a 29 s
        // song.
        assertTrue("mix of $seconds s for a ${song.duration} s song", seconds in song.duration!! - 1.0..song.duration!! + 1.0)
        val stored = runBlocking { AppDatabase.getInstance(app).splitStemDao().observeSplitStem(song.taskId).first() }!!
        // The split-stem row must then point at the same mix file.
        assertEquals(file.path, stored.filePath)
    }

    // --- helpers

    /** A song made by the stand-in server (POST suno/generate, then its status until completed), as a library row. */
    private fun serverSong(): SongEntity {
        val body = """{"prompt":"A river runs through the valley at dawn","style":"folk","title":"River Stems","customMode":false,"instrumental":false}"""
        // The taskId read from data.taskId identifies the job for the status polls.
        val taskId = JSONObject(http("suno/generate", body)).getJSONObject("data").getString("taskId")
        // Polls up to 300 times, 100 ms apart, about 30 s before giving up.
        repeat(300) {
            val task = JSONObject(http("suno/status?taskId=$taskId", null)).getJSONObject("data").getJSONObject("task")
            if (task.getString("status") == "completed") {
                // Only the first clip of the completed result is used.
                val clip = task.getJSONObject("result").getJSONObject("data").getJSONArray("data").getJSONObject(0)
                // A relative audio_url is resolved against baseUrl, so "files/a.mp3" becomes
                // baseUrl followed by "files/a.mp3".
                val url = clip.getString("audio_url").let { if (it.startsWith("http")) it else StandInServer.baseUrl + it }
                // The row is stored with status Success and the server's taskId, which the mix
                // row's taskId is later derived from.
                return SongEntity(audioUrl = url, title = "River Stems", imageUrl = null, duration = clip.getDouble("duration"),
                    mediaType = "CREATE_DESCRIBE", taskId = taskId, status = "Success")
            }
            Thread.sleep(100)
        }
        error("the stand-in server made no song")
    }

    private fun http(path: String, json: String?): String {
        val connection = URL(StandInServer.baseUrl + path).openConnection() as HttpURLConnection
        try {
            connection.setRequestProperty("Authorization", "Bearer stems-tests")
            connection.setRequestProperty("package-name", app.packageName)
            connection.setRequestProperty("X-Device-Id", "stems-tests")
            // A null json makes a GET; otherwise the body is POSTed as JSON.
            if (json != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(json.toByteArray()) }
            }
            // HttpURLConnection throws on an error status, so a failing request fails the test
            // here.
            return connection.inputStream.bufferedReader().readText()
        } finally {
            connection.disconnect()
        }
    }

    private fun start() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForIdle()
    }

    private fun dao() = AppDatabase.getInstance(app).getHistoryDao()

    /**
     * Matches a substring, polled for up to timeoutMs, which defaults to 10 s.
     */
    private fun waitText(text: String, timeoutMs: Long = 10_000) =
        compose.waitUntil(timeoutMs) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** AI studio tab -> separation tool card -> the library song in the picker. */
    private fun openTool(toolLabel: String) {
        waitText("AI studio")
        compose.onNodeWithText("AI studio").performClick()
        waitText(toolLabel)
        compose.onNodeWithText(toolLabel).performClick()
        // The song is picked in the picker by its title.
        waitText("River Stems")
        compose.onNodeWithText("River Stems").performClick()
        compose.waitForIdle()
    }

    /** Steps the main looper (where the stem players report) until the play button reads [description]. */
    private fun waitPlayer(description: String) = compose.waitUntil(30_000) {
        // Advances the looper's clock 50 ms per check so that player callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
        compose.onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty()
    }

    /** The newest row of [mediaType] once it is Success. */
    private fun madeRow(mediaType: String): SongEntity {
        var row: SongEntity? = null
        compose.waitUntil(60_000) {
            ShadowLooper.idleMainLooper()
            // Among the rows of that type, the one with the highest id is the newest.
            row = runBlocking { dao().getAllSongResultsFlow().first() }.filter { it.mediaType == mediaType }.maxByOrNull { it.id }
            row?.status == "Success"
        }
        // waitUntil throws after 60 s, so the !! runs only on a row that reached Success.
        return row!!
    }

    private fun assertAudio(url: String) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // The URL goes into the failure message. The content type must begin with "audio/" and
            // the body must exceed 1000 bytes.
            assertEquals(url, 200, connection.responseCode)
            assertTrue(connection.contentType.orEmpty(), connection.contentType.orEmpty().startsWith("audio/"))
            assertTrue(connection.inputStream.use { it.readBytes() }.size > 1000)
        } finally {
            connection.disconnect()
        }
    }

    /**
     * ffprobe prints only the container duration in seconds, with no key or section names. Errors
     * share the same stream, so a failure shows up when the caller parses the text.
     */
    private fun probe(path: String): String =
        ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "default=nw=1:nk=1", path)
            .redirectErrorStream(true).start().inputStream.bufferedReader().readText().trim()
}

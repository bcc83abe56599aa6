/*
 * Drives MainActivity's Create tab end to end under Robolectric against the server StandInServer
 * starts, checking that describe, lyrics and image requests each end in a song row with status
 * Success whose audio (and, for images, cover) the server serves. setUp starts the server, grants
 * access and installs a test WorkManager before any test launches the activity through start().
 * Each test then fills in its input, calls create() to note the newest row id and tap Create, and
 * madeSong() polls the history DAO, idling the main looper each round, until a newer row of the
 * expected media type is Success. Every test but the empty-description one attaches push delivery
 * first.
 */
package com.zenmevia.aimusic.create

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.TestWorkManagerImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.paywall.PaywallManager
import app.song.model.SongEntity
import com.zenmevia.aimusic.MainActivity
import com.zenmevia.aimusic.R
import com.zenmevia.aimusic.database.AppDatabase
import com.zenmevia.aimusic.start.StandInServer
import com.zenmevia.aimusic.start.askTheLyricGenerator
import com.zenmevia.aimusic.start.attachPush
import com.zenmevia.aimusic.start.grantAccess
import java.awt.image.BufferedImage
import java.io.File
import java.net.HttpURLConnection
import javax.imageio.ImageIO
import java.net.URL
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The Create tab's three ways to a song (describe, lyrics, image), each from the app's start, and the result popup. */
@RunWith(RobolectricTestRunner::class)
class CreateJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Null until start() launches the activity, so tearDown closes only a scenario that was
     * actually started.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun setUp() {
        StandInServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        grantAccess(app)
        // WorkManager as the startup provider would start it (the song player's edit model needs it)
        val config = Configuration.Builder().build()
        // The delegate makes the app's WorkManager lookups return this instance; it must be set
        // before start() launches the activity.
        WorkManagerImpl.setDelegate(TestWorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
    }

    @After
    fun tearDown() {
        scenario?.close()
    }

    @Test
    fun describedSongComesBackInThePopup() {
        attachPush(app)
        start()
        // Matching on the SetText action as well as the text picks the editable field and not a
        // label showing the same words.
        compose.onNode(hasSetTextAction() and hasText("Inspiration initial")).performTextReplacement("A lighthouse keeper sails through the midnight storm")
        // Rows with an id above this value are the ones this tap created.
        val before = create()

        val song = madeSong("CREATE_DESCRIBE", before)
        // The description's key word must come back in the lyrics; the lyrics are the failure
        // message so a mismatch shows what came back.
        assertTrue(song.lyrics, song.lyrics.orEmpty().contains("lighthouse", ignoreCase = true))
        assertServed(song.audioUrl!!, "audio/")
        seeResultInPopup()
    }

    @Test
    fun lyricsBecomeASong() {
        attachPush(app)
        start()
        compose.onNodeWithText("Lyrics").performClick()
        waitText("Lyrics initial")
        val lyrics = "Copper kettles singing in the harbour morning"
        compose.onNode(hasSetTextAction() and hasText("Lyrics initial")).performTextReplacement(lyrics)
        val before = create()

        // Lyrics mode is expected to store its row as CREATE_DESCRIBE too, which is the type
        // madeSong filters on.
        val song = madeSong("CREATE_DESCRIBE", before)
        assertEquals(lyrics, song.lyrics)
        // The title is expected to come from the lyrics, so it must contain their first word.
        assertTrue(song.title, song.title.orEmpty().contains("Copper"))
        assertServed(song.audioUrl!!, "audio/")
        seeResultInPopup()
    }

    @Test
    fun songFromAPushedCreatePageLeftAtOnceStillSucceeds() {
        attachPush(app)
        start()
        compose.askTheLyricGenerator("A lighthouse keeper waits for the storm")
        waitText("[Verse]", 20_000)
        compose.onNodeWithText("Use it in create").performClick()
        waitText("Create song button")
        val before = create()
        // Once the request went out (the row has its task id), back out of the Create page while the balance is polled.
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); runBlocking { dao().getAllSongResultsFlow().first() }.any { it.id > before && it.taskId != null } }
        // Back is pressed only while the lyric generator's page is absent and the check is re-run
        // each round, so no extra back press happens once that page shows.
        compose.waitUntil(10_000) { if (!has("Generate lyrics button")) scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }; has("Generate lyrics button") }
        // The song must still reach Success although the page that sent it is gone.
        madeSong("CREATE_DESCRIBE", before)
    }

    @Test
    fun presetImageIsSentAndBecomesASong() {
        attachPush(app)
        start()
        compose.onNodeWithText("Image").performClick()
        waitText("Upload the image")
        val before = create()

        val song = madeSong("CREATE_IMAGE", before)
        assertServed(song.audioUrl!!, "audio/")
        // The stand-in scales the image it received (the preset shown on the page) into the song's cover.
        assertServed(song.imageUrl!!, "image/")
        // The preset drawable is read as raw bytes with ImageIO, the same decoder used for the
        // cover, so both means are computed alike.
        val preset = app.resources.openRawResource(R.drawable.generated_image_1766583900972_1766732697750).use { ImageIO.read(it) }
        val cover = URL(song.imageUrl!!).openStream().use { ImageIO.read(it) }
        // Scaling changes pixels but barely the average, so the two means must agree within 12 on
        // the 0 to 255 scale.
        assertEquals(meanRgb(preset).toDouble(), meanRgb(cover).toDouble(), 12.0)
        seeResultInPopup()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun galleryPickIsCroppedSavedAndBecomesASong() {
        attachPush(app)
        start()
        compose.onNodeWithText("Image").performClick()
        waitText("Upload the image")
        // A 2:1 picture, white in its middle half, black at its ends: only a square crop is all white.
        val picture = BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB)
        picture.createGraphics().apply { color = java.awt.Color.WHITE; fillRect(100, 0, 200, 200); dispose() }
        val picked = File(app.cacheDir, "gallery.png").also { ImageIO.write(picture, "png", it) }
        // Robolectric has no EGL to ask for the texture limit: the cropper gets the value of its own fallback.
        Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize").apply { isAccessible = true }.setInt(null, 2048)
        // The "Get inspired" text sits inside a clickable container; the matcher clicks that
        // container, not the bare text node.
        compose.onNode(hasClickAction() and hasAnyDescendant(hasText("Get inspired"))).performClick()
        waitText("Choose from gallery")
        compose.onNodeWithText("Choose from gallery").performClick()
        compose.waitForIdle()
        // The app started the picker for a result; the test checks it is ACTION_GET_CONTENT and
        // answers with the PNG's file Uri, as a gallery would.
        scenario!!.onActivity {
            val picker = shadowOf(it).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
            shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        }
        waitText("Rotate")
        compose.onNodeWithText("Size").performClick()
        waitText("Square")
        compose.onNodeWithText("Square").performClick()
        // The size menu closing means the square ratio was applied.
        compose.waitUntil(10_000) { !has("Square") }
        compose.onNodeWithText("Save").performClick()
        waitText("Upload the image")
        val before = create()

        val song = madeSong("CREATE_IMAGE", before)
        val cover = URL(song.imageUrl!!).openStream().use { ImageIO.read(it) }
        // The white band is x 100 to 299, so a 200 by 200 square over it averages 255, while the
        // uncropped 400 by 200 picture would average about 127.
        assertEquals(255.0, meanRgb(cover).toDouble(), 12.0)
    }

    @Test
    fun emptyDescriptionShowsThePlaceholderAndSendsNothing() {
        // No attachPush here, since the point is that nothing is sent.
        start()
        compose.onNode(hasSetTextAction() and hasText("Inspiration initial")).performTextReplacement("")
        waitText("Describe placeholder")
        compose.onNodeWithText("Create song button").performClick()
        compose.waitForIdle()
        // A real half-second pause, then another idle, gives any asynchronous insert time to land
        // before the table is checked.
        Thread.sleep(500)
        compose.waitForIdle()
        val rows = runBlocking { AppDatabase.getInstance(app).getHistoryDao().getSongResultsByStatusFlow("Generating").first() }
        assertEquals(emptyList<SongEntity>(), rows)
        assertTrue(has("Describe placeholder"))
    }

    // --- helpers

    private fun start() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitText("Create song button")
    }

    /** Taps Create; returns the newest row id before it, so only rows this tap made are waited for. */
    private fun create(): Int {
        // the main screen's refresh brings the new device's balance in
        compose.waitUntil(30_000) { ShadowLooper.idleMainLooper(); (runBlocking { PaywallManager.getInstance(app).tokenUpdates.first() }?.total ?: 0) >= 1000 }
        // An empty table gives 0, so every new row's id counts as newer.
        val before = runBlocking { dao().getAllSongResultsFlow().first() }.maxOfOrNull { it.id } ?: 0
        compose.onNodeWithText("Create song button").performClick()
        return before
    }

    private fun dao() = AppDatabase.getInstance(app).getHistoryDao()

    private fun waitText(text: String, timeoutMs: Long = 10_000) =
        compose.waitUntil(timeoutMs) { has(text) }

    /**
     * Substring match, so a node whose text contains these words counts too.
     */
    private fun has(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /** The newest row of [mediaType] once it reached Success (the stand-in's push came back). */
    private fun madeSong(mediaType: String, after: Int): SongEntity {
        var row: SongEntity? = null
        // A null row has a null status, which never equals Success, so the wait runs on until the
        // 60 s timeout throws.
        compose.waitUntil(60_000) {
            ShadowLooper.idleMainLooper()
            row = runBlocking { dao().getAllSongResultsFlow().first() }
                .filter { it.id > after && it.mediaType == mediaType && !it.taskId.orEmpty().endsWith("-next-option") }
                .maxByOrNull { it.id }
            row?.status == "Success"
        }
        return row!!
    }

    /** The result popup shows the finished song; "See result" opens it in the song player. */
    private fun seeResultInPopup() {
        waitText("See result", 20_000)
        compose.onNodeWithText("See result").performClick()
        compose.waitUntil(10_000) { !has("See result") }
    }

    /**
     * Averages the red, green and blue channels of every pixel: an all-white 400 by 200 image sums
     * 765 per pixel, and 765 times 80000 divided by 240000 gives 255; integer division truncates.
     */
    private fun meanRgb(image: BufferedImage): Int {
        var sum = 0L
        for (x in 0 until image.width) for (y in 0 until image.height) {
            val rgb = image.getRGB(x, y)
            sum += (rgb shr 16 and 255) + (rgb shr 8 and 255) + (rgb and 255)
        }
        return (sum / (3L * image.width * image.height)).toInt()
    }

    private fun assertServed(url: String, type: String) {
        // The connection is closed in finally, so a failed assertion leaves no open connection
        // behind.
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            assertEquals(url, 200, connection.responseCode)
            // Only the type prefix is checked, for example "audio/" matches any audio subtype.
            assertTrue(connection.contentType.orEmpty(), connection.contentType.orEmpty().startsWith(type))
        } finally {
            connection.disconnect()
        }
    }
}

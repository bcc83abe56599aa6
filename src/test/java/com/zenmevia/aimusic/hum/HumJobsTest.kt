/*
 * Runs MainActivity under Robolectric with CoverTest's MicrophoneShadow against StandInServer,
 * covering hum to song, the lyric generator and change genre. setUp grants recording and
 * notification permissions, reports a microphone, registers TedPermissionProvider and grants
 * access; tearDown closes the activity and resets the shared MediaPlayerController so no track
 * carries over. Waits idle the main looper each round because the app's coroutines post their
 * results there. waitText turns a timeout into an AssertionError listing every text and content
 * description on screen, and madeSong picks the newest Success row of a type across the whole
 * table, with no id floor.
 */
package com.zenmevia.aimusic.hum

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.player.MediaPlayerController
import app.song.model.SongEntity
import com.gun0912.tedpermission.TedPermissionActivity
import com.gun0912.tedpermission.provider.TedPermissionProvider
import com.zenmevia.aimusic.MainActivity
import com.zenmevia.aimusic.cover.MicrophoneShadow
import com.zenmevia.aimusic.database.AppDatabase
import com.zenmevia.aimusic.media.writeWav
import com.zenmevia.aimusic.start.StandInServer
import com.zenmevia.aimusic.start.askTheLyricGenerator
import com.zenmevia.aimusic.start.attachPush
import com.zenmevia.aimusic.start.grantAccess
import java.io.File
import java.net.HttpURLConnection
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Hum to song, the lyric generator and change genre, each started from the app's main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MicrophoneShadow::class], qualifiers = "w411dp-h1400dp")
class HumJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun setUp() {
        StandInServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true)
        // The permission library's context comes from its provider, which the app's manifest doesn't list.
        Robolectric.setupContentProvider(TedPermissionProvider::class.java)
        grantAccess(app)
    }

    @After
    fun tearDown() {
        scenario?.close()
        MediaPlayerController.getInstance(app).reset() // no loaded track for the next test
    }

    /** The permission library asks in its own activity: run the one the app started; it finds the permission granted. */
    private fun letThePermissionActivityAsk() {
        compose.waitForIdle()
        // Started activities are drained until the permission activity's intent; if the queue runs
        // dry first the sequence ends and first() throws NoSuchElementException.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == TedPermissionActivity::class.java.name }
        Robolectric.buildActivity(TedPermissionActivity::class.java, intent).setup()
    }

    private fun start() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForIdle()
    }

    /**
     * Any failure of the wait is rethrown with the original as its cause, so the timeout stays
     * visible.
     */
    private fun waitText(text: String, timeoutMs: Long = 10_000) = try {
        compose.waitUntil(timeoutMs) {
            ShadowLooper.idleMainLooper()
            compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
    } catch (e: Throwable) {
        // The unmerged tree is used so texts inside merged nodes are listed individually.
        throw AssertionError("no '$text' in " + compose.onAllNodes(SemanticsMatcher("any") { true }, true).fetchSemanticsNodes()
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }, e)
    }

    /**
     * Exact text match, unlike waitText's substring match, so "Save" does not match longer labels
     * containing it.
     */
    private fun has(text: String): Boolean {
        ShadowLooper.idleMainLooper()
        return compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /** The newest row of [mediaType] once it reached Success (the stand-in's push came back). */
    private fun madeSong(mediaType: String): SongEntity {
        val dao = AppDatabase.getInstance(app).getHistoryDao()
        var row: SongEntity? = null
        // Without an id floor, a Success row of this type left over from earlier in the same test
        // would also satisfy the wait.
        compose.waitUntil(60_000) {
            ShadowLooper.idleMainLooper()
            row = runBlocking { dao.getAllSongResultsFlow().first() }
                .filter { it.mediaType == mediaType && !it.taskId.orEmpty().endsWith("-next-option") }
                .maxByOrNull { it.id }
            row?.status == "Success"
        }
        return row!!
    }

    private fun assertServedAudio(url: String) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            assertEquals(url, 200, connection.responseCode)
            // No message on this check, so a failure does not show the content type received.
            assertTrue(connection.contentType.orEmpty().startsWith("audio/"))
        } finally {
            connection.disconnect()
        }
    }

    @Test
    fun humRecordedOnTheHumTabBecomesASong() {
        attachPush(app)
        // Robolectric's MediaRecorder writes no file: MicrophoneShadow places the hum when the recorder stops.
        start()
        compose.onNodeWithText("Hum").performClick()
        waitText("Record voice")
        compose.onNodeWithText("Record voice").performClick()
        waitText("Continue")
        compose.onNodeWithText("Continue").performClick()
        letThePermissionActivityAsk()
        // The recording sheet adds a second "Record voice" node over the page; waiting for more
        // than one and tapping the last reaches the sheet's button.
        compose.waitUntil(10_000) { has("Record voice") && compose.onAllNodes(hasText("Record voice")).fetchSemanticsNodes().size > 1 }
        compose.onAllNodes(hasText("Record voice")).onLast().performClick()
        // Pause then save; the 6 s limit finishes the recording too.
        waitText("Tap to pause recording")
        compose.onAllNodes(hasText("Tap to pause recording")).onLast().performClick()
        // Either the save dialog appears, or the recording already finished and the upload page
        // shows without any "Record voice"; && binds before ||.
        compose.waitUntil(15_000) { has("Save") || has("Upload audio title") && !has("Record voice") }
        // Save is tapped only in the first case; otherwise the recording is already kept.
        if (has("Save")) compose.onAllNodes(hasText("Save")).onLast().performClick()
        waitText("Create song button")
        compose.onNodeWithText("Happy").performClick()
        compose.onNodeWithText("Rock").performClick()
        // Scrolling first because the button can lie below the visible part of the page.
        compose.onNodeWithText("Create song button").performScrollTo().performClick()

        val song = madeSong("HUM")
        assertServedAudio(song.audioUrl!!)
        // A missing duration counts as 0 and fails, so the song must carry a positive length.
        assertTrue((song.duration ?: 0.0) > 0.0)
    }

    @Test
    fun lyricPromptBecomesLyricsOnTheCreateTabsLyricsPage() {
        // An empty library: the generator's check is on credits, not on songs made.
        runBlocking { AppDatabase.getInstance(app).getHistoryDao().run { deleteSongResults(*getAllSongResultsFlow().first().toTypedArray()) } }
        start()
        compose.askTheLyricGenerator("A lighthouse keeper waits for the storm")
        var lyrics = ""
        compose.waitUntil(20_000) {
            ShadowLooper.idleMainLooper()
            // The field is disabled (no SetText action) while the lyrics are generated.
            lyrics = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)).fetchSemanticsNode()
                .config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty()
            // The loop ends only once the generated text contains a "[Verse]" tag.
            lyrics.contains("[Verse]")
        }
        assertTrue(lyrics, lyrics.contains("lighthouse", ignoreCase = true))
        compose.onNodeWithText("Use it in create").performClick()
        // The first non-blank line that is not a section tag such as "[Verse]" must then show on
        // the Create page.
        val firstLine = lyrics.lines().first { it.isNotBlank() && !it.startsWith("[") }
        waitText(firstLine)
    }

    @Test
    fun changeGenreMakesANewChangeGenreSong() {
        // The source's local file path, not a URL, is stored as audioUrl, so change genre has to
        // work from a file on the device.
        val source = writeWav(File(app.filesDir, "genre_song.wav"), 20_000)
        runBlocking {
            AppDatabase.getInstance(app).getHistoryDao().insertSongResult(
                SongEntity(audioUrl = source.path, title = "Harbour Lights", imageUrl = null, duration = 20.0,
                    mediaType = "CREATE_LYRICS", taskId = "genre_task", status = "Success",
                    lyrics = "Harbour lights are calling me home")
            )
        }
        attachPush(app)
        start()
        compose.onNodeWithText("AI studio").performClick()
        waitText("Change genre")
        // Several nodes can read "Change genre"; the first is the one tapped.
        compose.onAllNodes(hasText("Change genre")).onFirst().performClick()
        waitText("Harbour Lights")
        compose.onNodeWithText("Harbour Lights").performClick()
        waitText("Apply genre change")
        compose.onNodeWithText("Rock").performClick()
        compose.onNodeWithText("Apply genre change").performClick()

        val song = madeSong("CHANGE_GENRE")
        // The studio name is expected to equal the media type for a genre change.
        assertEquals("CHANGE_GENRE", song.studioName)
        assertServedAudio(song.audioUrl!!)
    }
}

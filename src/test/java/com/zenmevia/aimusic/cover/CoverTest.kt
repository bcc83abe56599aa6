package com.zenmevia.aimusic.cover

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Looper
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.song.model.SongEntity
import app.util.DeviceIdProvider
import app.util2.VoiceModelStore
import com.google.firebase.messaging.PushRelay
import com.zenmevia.aimusic.MainActivity
import com.zenmevia.aimusic.database.AppDatabase
import com.zenmevia.aimusic.messaging.MediaNotificationService
import com.zenmevia.aimusic.start.StandInServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File
import java.net.URL
import java.security.MessageDigest
import java.time.Duration

/**
 * Robolectric's MediaRecorder shadow writes no file (it only keeps the output path), so this shadow
 * places a real recording, a 6 s voice at 300 Hz made by ffmpeg, at that path when the app stops
 * the recorder: where the microphone's recording would be.
 */
@Implements(MediaRecorder::class)
class MicrophoneShadow : ShadowMediaRecorder() {
    @Implementation
    override fun stop() {
        voice.copyTo(File(outputPath), overwrite = true)
        super.stop()
    }

    companion object {
        val voice: File by lazy {
            File.createTempFile("voice", ".m4a").also {
                val p = ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=300:duration=6",
                    "-c:a", "aac", it.path).redirectErrorStream(true).start()
                check(p.waitFor() == 0) { p.inputStream.bufferedReader().readText() }
            }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MicrophoneShadow::class], qualifiers = "w411dp-h1400dp")
class CoverTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun setUp() {
        StandInServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true)
        // The push relay delivers the server's results to the app's service.
        Robolectric.buildService(MediaNotificationService::class.java).create()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitUntil(WAIT_MS) { DeviceIdProvider.getFirebaseToken(app) == PushRelay.token }
    }

    @After
    fun tearDown() {
        scenario.close()
    }

    @Test
    fun recordedVoiceIsTrainedAndSingsALibrarySongAsACover() {
        compose.onNodeWithText("AI cover").performClick()
        // Own voice: record by reading aloud, then name it.
        tap("Add my voice")
        tap("Record voice")
        tap("Continue")
        tap("Record voice")
        tap("Tap to pause recording")
        tap("Save")
        tap("Got it")
        compose.waitUntil(WAIT_MS) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextReplacement("Test Singer")
        tap("Save and continue")
        val voiceFile = File(app.filesDir, "RalneRix/Test Singer.m4a")
        assertTrue(voiceFile.exists())

        // A library song, sung by the new voice: voice-train keeps the model id and makes the cover.
        tap("Sunrise Drive")
        tap("Generate cover")
        val first = waitForCovers(1).single()
        val modelId = "voice-" + sha1(voiceFile.readBytes()).take(16)
        assertEquals(modelId, VoiceModelStore.getInstance(app).get("Test Singer.m4a"))
        val source = dao().getSongResultsByStatusFlow("Success").let { runBlocking { it.first() } }
            .first { it.title == "Sunrise Drive" }
        assertNotEquals(sha1(URL(source.audioUrl).readBytes()), sha1(URL(first.audioUrl).readBytes()))
        assertEquals("Success", first.status)
        assertTrue(URL(first.audioUrl).readBytes().size > 1000)
    }

    private fun tap(text: String) {
        // a row may lie below a list's visible part
        val node = hasText(text)
        compose.waitUntil(WAIT_MS) {
            compose.onAllNodes(node).fetchSemanticsNodes().isNotEmpty() || compose.onAllNodes(hasScrollToNodeAction()).run {
                (0 until fetchSemanticsNodes().size).any { runCatching { get(it).performScrollToNode(node) }.isSuccess }
            }
        }
        compose.onNode(node).performClick()
        compose.waitForIdle()
    }

    private fun dao() = AppDatabase.getInstance(app).getHistoryDao()

    /** The AI_COVER rows (first options) once [count] of them have come back as Success by push. */
    private fun waitForCovers(count: Int): List<SongEntity> {
        var covers = emptyList<SongEntity>()
        // The song is downloaded first (the stand-in makes its sample file on the first request), then
        // trained/cloned and pushed back.
        compose.waitUntil(COVER_WAIT_MS) {
            // waitUntil alone leaves the main looper paused: run what the app's coroutines posted there.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            covers = runBlocking { dao().getAllSongResultsFlow().first() }.filter { it.mediaType == "AI_COVER" && it.taskId?.endsWith("song_task_id") != true }
            covers.size == count && covers.all { it.status == "Success" }
        }
        return covers
    }

    private fun sha1(bytes: ByteArray) = MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }

    private companion object {
        const val WAIT_MS = 40_000L
        const val COVER_WAIT_MS = 180_000L
    }
}

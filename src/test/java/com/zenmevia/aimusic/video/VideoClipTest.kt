package com.zenmevia.aimusic.video

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToLog
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.clips.ClipViewModel
import app.song.model.SongEntity
import app.util.DeviceIdProvider
import app.videoresult.VideoResult
import app.videoresult.VideoResultManager
import com.google.firebase.messaging.PushRelay
import com.zenmevia.aimusic.MainActivity
import com.zenmevia.aimusic.database.AppDatabase
import com.zenmevia.aimusic.messaging.MediaNotificationService
import com.zenmevia.aimusic.start.StandInServer
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Music video tab from the app's start: styles from the stand-in server, then a whole clip from a library song and a preset image. */
// A phone-sized screen, so each step fits with its Continue button.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class VideoClipTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @get:Rule(order = 0)
    val server = object : ExternalResource() {
        override fun before() {
            StandInServer.start()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun waitFor(what: String, timeoutMs: Long = 30_000, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!check()) {
            if (System.currentTimeMillis() > deadline) {
                compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { println(it.config) }
                compose.onAllNodes(isRoot())[0].printToLog("VideoClipTest")
                throw AssertionError("timed out waiting for $what: " + compose.onAllNodes(isRoot())[0].printToString(8))
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The clock moves by hand: spinners and the playing clip animate without end.
            if (compose.mainClock.autoAdvance) compose.waitForIdle() else compose.mainClock.advanceTimeBy(100)
            Thread.sleep(50)
        }
    }

    private fun shows(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    private fun openMusicVideoTab() {
        compose.onNodeWithText("Video").performClick()
        waitFor("the styles of the stand-in server") { shows(hasText("Dreamy")) }
    }

    @Test
    fun stylesLoadFromTheStandInServer() {
        openMusicVideoTab()
        assertTrue(shows(hasText("Neon Night")))
    }

    @Test
    fun librarySongAndPresetImageMakeAClipThatPlaysAndRenameAndDeleteReachTheLibrary() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Robolectric.buildService(MediaNotificationService::class.java).create()
        waitFor("the push token") { DeviceIdProvider.getFirebaseToken(app) == PushRelay.token }
        val db = AppDatabase.getInstance(app)
        val song = SongEntity(
            audioUrl = StandInServer.baseUrl + "files/sample-sunrise-drive.mp3", title = "Video Test Song", imageUrl = null,
            duration = 24.0, mediaType = "CREATE_DESCRIBE", taskId = "video-test-song", status = "Success"
        )
        runBlocking { db.getHistoryDao().insertSongResult(song) }

        openMusicVideoTab()
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText("Dreamy").performClick()
        waitFor("the library song") { shows(hasText("Video Test Song")) }
        compose.onNodeWithText("Video Test Song").performClick()
        next("the pick-image step", "Choose photo")
        // Pick image: the first preset is selected.
        next("the performance step", "Choose your mood")
        // Performance: mood, genre and style keep their defaults.
        next("the cut-music step", "Choose the moment")
        // Cut music: Create is enabled once the 10 s window is measured on the track.
        waitFor("a measured window") { runCatching { compose.onNodeWithText("Create video").assertIsEnabled() }.isSuccess }
        val before = libraryClips().map { it.taskId }
        compose.onNodeWithText("Create video").performClick()

        waitFor("the clip row") { libraryClips().any { it.taskId !in before } }
        val taskId = libraryClips().first { it.taskId !in before }.taskId
        waitFor("the clip made and downloaded", 60_000) {
            db.getSyncDao().getByTaskIdOffMain(taskId)?.let { it.resultState == "Success" && it.videoFilePath != null } == true
        }
        val clip = db.getSyncDao().getByTaskIdOffMain(taskId)!!
        assertEquals("gallador_clip_and_10", clip.workflow)
        // The stand-in made it with ffmpeg from the sent image and the cut 10 s of the song.
        val probe = ProcessBuilder("ffmpeg", "-hide_banner", "-i", clip.videoFilePath).redirectErrorStream(true).start()
            .inputStream.bufferedReader().readText()
        assertTrue(probe, probe.contains("Video:") && probe.contains("Audio:"))
        val seconds = Regex("""Duration: 00:00:(\d+)""").find(probe)!!.groupValues[1].toInt()
        assertTrue(probe, seconds in 9..11)
        waitFor("the player on the result screen") { shows(hasContentDescription("Video player")) }

        // Rename and delete through the result screen's view model (its rename dialog doesn't settle under the
        // compose test clock): the new name becomes the clip's title the library lists, delete takes the row out.
        val clips = ClipViewModel(app)
        clips.updateName("Sunrise clip")
        clips.updateTask(taskId)
        waitFor("the renamed row") { libraryClips().any { it.taskId == taskId && it.title == "Sunrise clip" } }
        assertEquals(clip.videoUrl, db.getSyncDao().getByTaskIdOffMain(taskId)!!.videoUrl)
        clips.removeTask(taskId)
        waitFor("the deleted row") { libraryClips().none { it.taskId == taskId } }
        assertNull(db.getSyncDao().getByTaskIdOffMain(taskId))
    }

    /** Taps the only Continue on screen once the step before has left, then waits for the next step's text. */
    private fun next(step: String, marker: String) {
        waitFor("one Continue") { compose.onAllNodes(hasText("Continue")).fetchSemanticsNodes().size == 1 }
        compose.onNodeWithText("Continue").performClick()
        waitFor(step) { shows(hasText(marker)) }
    }

    private fun libraryClips(): List<VideoResult> = runBlocking { VideoResultManager.getInstance(app).historyFlow.first() }

    private fun app.videoresult.VideoResultDao.getByTaskIdOffMain(taskId: String): VideoResult? =
        runBlocking(kotlinx.coroutines.Dispatchers.IO) { getByTaskId(taskId) }
}

package com.zenmevia.aimusic.media

import android.os.Looper
import app.player.MediaPlayerController
import app.song.model.SongEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MediaPlayerControllerTest {

    @Test
    fun playsLocalWavToItsEnd() {
        val context = RuntimeEnvironment.getApplication()
        val wav = writeWav(File(context.cacheDir, "tone.wav"), millis = 300)
        val controller = MediaPlayerController.getInstance(context)
        // As the screens do: a song row whose audioUrl is the local file.
        controller.playTrack(
            SongEntity(id = -300, audioUrl = wav.absolutePath, title = "tone", imageUrl = null, duration = 0.3,
                mediaType = "MUSIC", taskId = "media-test-tone", status = "Success")
        )

        val looper = shadowOf(Looper.getMainLooper())
        var started = false
        // At most 60 s of player time: the loop stops once playing has started and then stopped.
        for (step in 0 until 1200) {
            looper.idleFor(Duration.ofMillis(50))
            Thread.sleep(5) // lets ExoPlayer's loading and playback threads keep up
            if (controller.isPlayingFlow.value) started = true else if (started) break
        }

        assertTrue("playback never started", started)
        assertFalse("playback did not reach the end", controller.isPlayingFlow.value)
        assertEquals("media-test-tone", controller.trackFlow.value?.taskId)
        assertEquals(300.0, controller.durationFlow.value.toDouble(), 30.0)
    }
}

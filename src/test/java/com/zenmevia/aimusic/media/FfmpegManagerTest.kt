/*
 * Trims a 2-second generated WAV through FfmpegManager, then checks the output's length by
 * decoding it again with FFmpegKit. The trim's callback arrives through the main looper. The test
 * therefore sleeps and idles that looper in turn until a result is set or 30 s pass.
 */
package com.zenmevia.aimusic.media

import android.os.Looper
import app.music.repository.StoreResult
import audio.processing.FfmpegManager
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.zenmevia.aimusic.messaging.BaseStoreManager.MediaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FfmpegManagerTest {

    @Test
    fun trimsWavIntoShorterFile() {
        val context = RuntimeEnvironment.getApplication()
        val source = writeWav(File(context.cacheDir, "two_seconds.wav"), millis = 2000)
        var result: StoreResult? = null

        // The assertion at the end expects 0.5 s of audio from these arguments on a 2000 ms
        // source.
        FfmpegManager(context).trimAudio(source.absolutePath, 500L, 1000L, MediaType.TRIM_SONG) { result = it }
        // ffmpeg runs on its own thread; the result is posted to the main looper.
        val deadline = System.currentTimeMillis() + 30_000
        while (result == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // A failure result or a timeout leaves success null, and the message prints whatever
        // arrived.
        val success = result as? StoreResult.SuccessResult
        assertTrue("trim failed: $result", success != null)
        val trimmed = File(success!!.audioUrl)
        assertTrue(trimmed.length() > 0)
        // Decodes the trimmed file to raw 8 kHz mono 16-bit PCM: 16 000 bytes a second.
        val pcm = File(context.cacheDir, "trimmed.pcm")
        val session = FFmpegKit.execute(
            arrayOf("-y", "-i", trimmed.absolutePath, "-f", "s16le", "-ac", "1", "-ar", "8000", pcm.absolutePath)
        )
        // On failure the message holds FFmpeg's full log for the decode.
        assertTrue(session.allLogsAsString, ReturnCode.isSuccess(session.returnCode))
        // Worked: 0.5 s × 8000 samples × 2 bytes = 8000 bytes, and 8000 / 16000 = 0.5; the
        // tolerance of 0.1 accepts 6400 to 9600 bytes.
        assertEquals(0.5, pcm.length() / 16000.0, 0.1)
    }
}

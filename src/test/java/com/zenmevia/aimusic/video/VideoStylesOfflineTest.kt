package com.zenmevia.aimusic.video

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.videoresult.VideoResultManager
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Music video tab's styles when the backend can't be reached (a class of its own: the API clients keep the first address). */
@RunWith(RobolectricTestRunner::class)
class VideoStylesOfflineTest {
    @Test
    fun unreachableBackendLeavesTheStylesEmptyWithoutThrowing() {
        System.setProperty("aimusic.server.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        val manager = VideoResultManager.getInstance(ApplicationProvider.getApplicationContext<Application>())
        runBlocking { manager.getVideoStyles() } // what the tab's view model calls, with no catch of its own
        assertTrue(manager.styles.value.isEmpty())
    }
}

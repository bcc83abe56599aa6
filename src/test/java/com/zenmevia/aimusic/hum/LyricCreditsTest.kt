/*
 * Drives the app against StandInServer with an empty token balance and asks the lyric generator
 * for a song. The test spends the device's credits with three split-stem requests, launches
 * MainActivity and waits until PaywallManager reports a total of 0. Only then does it submit a
 * prompt through askTheLyricGenerator and wait for a node reading "Write lyrics". That order means
 * the prompt goes in only after the running app sees the empty balance.
 */
package com.zenmevia.aimusic.hum

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.paywall.PaywallManager
import app.util.DeviceIdProvider
import com.zenmevia.aimusic.MainActivity
import com.zenmevia.aimusic.start.StandInServer
import com.zenmevia.aimusic.start.askTheLyricGenerator
import com.zenmevia.aimusic.start.grantAccess
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The lyric generator with no credits: a class of its own, so no earlier test's balance polls write over the 0
 * (HumJobsTest shows the prompt becoming lyrics with credits).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class LyricCreditsTest {
    /**
     * An empty rule attaches to no activity of its own; the composition it queries is the one the
     * ActivityScenario launched in the test sets up.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun lyricGeneratorWithNoCreditsOpensThePaywall() {
        val app: Application = ApplicationProvider.getApplicationContext()
        // The server is started before the requests below, because they build their URLs from its
        // baseUrl.
        StandInServer.start()
        grantAccess(app)
        // The device's 3000 credits go on three split-stems of a sample, as PushFlowTest drains one.
        val device = DeviceIdProvider.getDeviceId(app)
        repeat(3) {
            val connection = URL(StandInServer.baseUrl + "suno/split-stem").openConnection() as HttpURLConnection
            connection.doOutput = true
            // Both headers carry the id DeviceIdProvider returns for this application context.
            connection.setRequestProperty("Authorization", "Bearer $device")
            connection.setRequestProperty("X-Device-Id", device)
            connection.outputStream.use { it.write("""{"taskId":"sample_song_task_id","audioId":"sample-rain-on-glass"}""".toByteArray()) }
            // Each charge must answer 200; if one fails, credits remain and the wait for a total
            // of 0 below runs out after 10 s.
            assertEquals(200, connection.responseCode)
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            // Each poll idles the main looper so pending updates are delivered, then takes the
            // first value of tokenUpdates; a null or any total other than 0 keeps the wait going.
            compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); runBlocking { PaywallManager.getInstance(app).tokenUpdates.first() }?.total == 0 }
            compose.askTheLyricGenerator("A lighthouse keeper waits for the storm")
            // The prompt was accepted once a "Write lyrics" node exists, checked for up to 10 s.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Write lyrics")).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}

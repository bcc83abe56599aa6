package com.zenmevia.aimusic.start

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.util.DeviceIdProvider
import com.google.firebase.messaging.PushRelay
import com.selnodex.SelnodexTestControl
import com.selnodex.SelnodexTestOnly
import com.zenmevia.aimusic.messaging.MediaNotificationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import premium.helper.PremiumHelper

/** Access as the billing stand-in grants it, synced into the app's flags the way the splash does. */
@OptIn(SelnodexTestOnly::class)
fun grantAccess(app: Context) {
    SelnodexTestControl.grantAccessLevel("gold")
    var done = false
    PremiumHelper.hasAccessLevel(app, arrayOf("gold")) { done = true }
    repeat(50) { if (!done) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
    assertTrue(done)
}

/** The push relay the app's messaging service attaches, so the server's results come back. */
fun attachPush(app: Context) {
    Robolectric.buildService(MediaNotificationService::class.java).create()
    repeat(300) {
        if (DeviceIdProvider.getFirebaseToken(app) == PushRelay.token) return
        ShadowLooper.idleMainLooper(); Thread.sleep(50)
    }
    assertEquals(PushRelay.token, DeviceIdProvider.getFirebaseToken(app))
}

/** From the main screen: the AI studio's lyric generator, asked for lyrics of [prompt]. */
fun ComposeTestRule.askTheLyricGenerator(prompt: String) {
    fun waitText(text: String) =
        waitUntil(10_000) { ShadowLooper.idleMainLooper(); onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    onNodeWithText("AI studio").performClick()
    waitText("Lyric generator")
    onAllNodes(hasText("Lyric generator")).onFirst().performClick()
    waitText("Generate lyrics button")
    onNode(hasSetTextAction()).performTextReplacement(prompt)
    onNodeWithText("Generate lyrics button").performClick()
}

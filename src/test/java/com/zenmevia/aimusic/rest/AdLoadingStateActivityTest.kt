/*
 * Robolectric tests of AdLoadingStateActivity: setting it up marks the shared
 * AdLoadingStateManager active, and destroying it clears the mark. Each test pushes a list into
 * the manager's stateFlow and idles the main looper before it reads the logText view.
 */
package com.zenmevia.aimusic.rest

import android.widget.TextView
import com.github.lanvotor.loading_state_logs.AdLoadingStateActivity
import com.github.lanvotor.loading_state_logs.AdLoadingStateManager
import com.zenmevia.aimusic.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The ad library's loading-log screen (nothing in the app starts it) inflates its binding and flags itself open. */
@RunWith(RobolectricTestRunner::class)
class AdLoadingStateActivityTest {
    @Test
    fun opensWithEmptyLogAndClearsFlagOnClose() {
        val controller = Robolectric.buildActivity(AdLoadingStateActivity::class.java)
        controller.setup()
        // getOrCreate has to return the same manager the activity observes, or the flag and the
        // emissions below would reach a different instance.
        val manager = AdLoadingStateManager.getOrCreate()
        assertTrue(manager.active)

        manager.stateFlow.tryEmit(emptyList())
        ShadowLooper.idleMainLooper()
        // An empty list renders as an empty string.
        assertEquals("", controller.get().findViewById<TextView>(R.id.logText).text.toString())

        controller.destroy()
        assertFalse(manager.active)
    }

    @Test
    fun showsALineForEachLoggedEntry() {
        val controller = Robolectric.buildActivity(AdLoadingStateActivity::class.java).setup()
        val loaded = object : AdLoadingStateManager.LoadingState() {}
        AdLoadingStateManager.getOrCreate().stateFlow.tryEmit(
            listOf(AdLoadingStateManager.AdLoadingState("banner-1", "home", loaded, "BANNER"))
        )
        ShadowLooper.idleMainLooper()
        val text = controller.get().findViewById<TextView>(R.id.logText).text.toString()
        // The line begins with a bullet, then the fourth constructor argument, then the first and
        // the second, separated by spaces.
        assertTrue(text, text.startsWith("* BANNER banner-1 home"))
        controller.destroy()
    }
}

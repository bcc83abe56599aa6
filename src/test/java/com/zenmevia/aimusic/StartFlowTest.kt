/*
 * Drives the start screens under Robolectric with a paused main looper. The first test begins with
 * onboarding not completed: it follows the splash to OnboardingActivity, clicks Continue through
 * every page, and checks the intent to MainActivity and the stored completion. The second marks
 * onboarding completed first and expects the splash to open MainActivity directly, without the
 * trial animation extra. awaitNextStarted advances the looper until the splash has started
 * something.
 */
package com.zenmevia.aimusic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.zenmevia.aimusic.onboarding.OnboardingActivity
import com.zenmevia.aimusic.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.OnboardingStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /** Idles the paused main looper in 100 ms steps (at most [maxSeconds]) until [from] starts an activity. */
    private fun awaitNextStarted(from: Activity, maxSeconds: Int = 60): Intent? {
        // With the default of 60 this runs 600 steps of 100 ms, 60 s of looper time, and returns
        // null if nothing started by then.
        repeat(maxSeconds * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(from).nextStartedActivity?.let { return it }
        }
        return null
    }

    @Test
    fun firstStartGoesThroughSplashAndOnboardingToTheMainScreen() {
        // Precondition for the onboarding path; the second test shows that a completed store sends
        // the splash straight to MainActivity.
        assertFalse(OnboardingStore.get(context).isCompleted())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val toOnboarding = awaitNextStarted(splash)
        assertNotNull("the splash moved on", toOnboarding)
        assertEquals(OnboardingActivity::class.java.name, toOnboarding!!.component?.className)
        assertTrue(splash.isFinishing)

        // Building the activity from the captured intent gives it whatever extras the splash put
        // in.
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, toOnboarding).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val pageCount = onboarding.pager.adapter!!.itemCount
        assertTrue(pageCount >= 3)
        val continueButton: View = onboarding.findViewById<View>(R.id.btnContinue)!!
        val description = onboarding.findViewById<View>(R.id.descriptionView)!!
        // getLocationOnScreen fills [x, y]; index 1 is the view's top in screen pixels.
        val top = { v: View -> IntArray(2).also { v.getLocationOnScreen(it) }[1] }
        assertTrue("the page's texts show above Continue", top(description) + description.height <= top(continueButton))
        var toMain: Intent? = null
        // Clicks Continue at most pageCount times, stopping at the first started activity; the
        // checks inside require the pager to advance one page per click and the store to stay
        // uncompleted before each click.
        for (page in 0 until pageCount) {
            assertEquals(page, onboarding.pager.currentItem)
            assertFalse(OnboardingStore.get(context).isCompleted())
            continueButton.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            toMain = shadowOf(onboarding).nextStartedActivity
            if (toMain != null) break
        }
        assertNotNull("Continue on the last page opened the next screen", toMain)
        // The start came from the last page, so no earlier click left onboarding.
        assertEquals(pageCount - 1, onboarding.pager.currentItem)
        assertEquals(MainActivity::class.java.name, toMain!!.component?.className)
        assertTrue(toMain.getBooleanExtra("show_free_trial_animation", false))
        assertTrue(OnboardingStore.get(context).isCompleted())
        assertTrue(onboarding.isFinishing)
        assertTrue("the main screen starts a new task", clearsTheTask(toMain))
    }

    /** CLEAR_TASK takes effect only with NEW_TASK: the screen before stays out of the back stack. */
    private fun clearsTheTask(intent: Intent): Boolean {
        val both = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        return (intent.flags and both) == both
    }

    @Test
    fun secondStartGoesFromTheSplashStraightToTheMainScreen() {
        OnboardingStore.get(context).setOnboardingCompleted()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = awaitNextStarted(splash)
        assertNotNull("the splash moved on", next)
        assertEquals(MainActivity::class.java.name, next!!.component?.className)
        assertFalse(next.hasExtra("show_free_trial_animation"))
        assertTrue("the main screen starts a new task", clearsTheTask(next))
    }
}

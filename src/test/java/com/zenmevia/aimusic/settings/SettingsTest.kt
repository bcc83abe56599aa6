/*
 * Robolectric Compose tests on MainActivity. Settings is opened through its "Settings" content
 * description, and each row's effect is checked on the intents the shadow application records. The
 * notification tests skip the UI and call AlarmReceiver directly, so setFlags has to run before
 * onReceive.
 */
package com.zenmevia.aimusic.settings

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import app.config.RemoteConfigManager
import com.dalrevio.remote.AlarmReceiver
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.zenmevia.aimusic.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    private fun openSettings() {
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.waitForIdle()
    }

    /** The next started activity, unwrapped when it went through a chooser. */
    private fun nextStarted(): Intent {
        // nextStartedActivity pops Robolectric's queue, so each call consumes one start.
        val started = shadowOf(app).nextStartedActivity
        assertNotNull(started)
        @Suppress("DEPRECATION")
        return started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: started
    }

    private fun assertSupportMail(intent: Intent) {
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto", intent.data?.scheme)
        // The !! turns a missing address extra into a test failure rather than a null comparison.
        assertTrue(intent.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.contains("support@app.example"))
    }

    @Test
    fun settingsButtonOpensSettings() {
        openSettings()
        compose.onNodeWithText("FAQ help").assertIsDisplayed()
        // performScrollTo brings the row on screen even when it lies past the first screenful of
        // the list.
        compose.onNodeWithText("Privacy policy").performScrollTo().assertIsDisplayed()
    }

    @Test
    fun faqOpensTheSheetExpandsAnAnswerAndContactUsWritesAMail() {
        openSettings()
        compose.onNodeWithText("FAQ help").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("FAQ settings title 1").performClick()
        compose.waitForIdle()
        // The answer text is expected only after its title has been tapped.
        compose.onNodeWithText("FAQ settings description 1").assertIsDisplayed()

        // The contact row follows the sixteen answers at the end of the sheet's list (the sheet's
        // window is the last root, so its list is the last scrollable node).
        compose.onAllNodes(hasScrollToNodeAction()).onLast().performScrollToNode(hasText("Contact us"))
        compose.onNodeWithText("Contact us").performClick()
        compose.waitForIdle()
        assertSupportMail(nextStarted())
    }



    @Test
    fun supportWritesAMail() {
        openSettings()
        compose.onNodeWithText("Settings support").performScrollTo().performClick()
        compose.waitForIdle()
        assertSupportMail(nextStarted())
    }

    @Test
    fun privacyOpensThePrivacyLink() {
        openSettings()
        compose.onNodeWithText("Privacy policy").performScrollTo().performClick()
        compose.waitForIdle()
        val intent = nextStarted()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The whole data string must match exactly, scheme and path included.
        assertEquals("https://example.com/privacy_policy", intent.dataString)
    }

    /**
     * Writes the same map into RemoteConfigManager.defaults and into Firebase's remote config
     * defaults, so the receiver finds notif_enabled true and notif_hour equal to hour in either
     * place.
     */
    private fun setFlags(hour: Int) {
        val flags = mapOf<String, Any>("notif_enabled" to true, "notif_hour" to hour)
        RemoteConfigManager.defaults = flags
        Firebase.remoteConfig.setDefaultsAsync(flags)
    }

    @Test
    fun receiverShowsTheNotificationToAFreeUser() {
        setFlags(9)
        // POST_NOTIFICATIONS is granted first, because from Android 13 notifications are not
        // posted without it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The action is the package name plus ".remote_notif", the alarm intent that the receiver
        // answers with a notification.
        AlarmReceiver().onReceive(app, Intent(app.packageName + ".remote_notif"))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // One receive must post exactly one notification.
        assertEquals(1, shadowOf(manager).allNotifications.size)
    }

    @Test
    fun bootSchedulesTheNextAlarmAtTheConfiguredHour() {
        setFlags(9)
        // A boot broadcast makes the receiver schedule its alarm from the flags.
        AlarmReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarm = shadowOf(alarmManager).nextScheduledAlarm!!
        // The trigger time is read in the default time zone, so with notif_hour 9 the alarm must
        // fall at 09:00 local time.
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(0, at.get(Calendar.MINUTE))
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
    }
}

/*
 * Handles alarm and boot broadcasts for a remotely configured notification. onReceive reads icon
 * resource ids from the intent, passes them to an AlarmScheduler and reads the remote flags. A
 * boot broadcast reschedules the alarm at the remote hour and marks the saved state enabled. The
 * package-specific action shows the notification at once, but only when both the notif_enabled
 * flag and ads are on.
 */
package com.dalrevio.remote

import alarm.AlarmScheduler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import app.config.RemoteFlags
import state.NotificationStateSaver

class AlarmReceiver : BroadcastReceiver() {

    /**
     * Gives the app's own icon resource id, used as the default small icon.
     */
    private fun getAppIcon(context: Context): Int {
        return context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        ).icon
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return

        // A missing intent falls through to the elvis branch, which also gives the app icon.
        val smallIcon = intent?.getIntExtra("small_icon_key", getAppIcon(context))
            ?: getAppIcon(context)

        val largeIcon = intent?.getIntExtra("large_icon_key", 0) ?: 0

        Log.d("RemoteNotification_", "onReceive: smallIcon : $smallIcon")

        val alarmScheduler = AlarmScheduler(context, smallIcon, largeIcon)

        val intentAction = intent?.action

        // For a package name p the expected action is p.remote_notif.
        val action = context.packageName + ".remote_notif"

        val remoteFlags = RemoteFlags.getInstance(context)

        val isNotificationEnabled = remoteFlags.getBooleanFlag("notif_enabled")
                && remoteFlags.isAdsEnabled()

        Log.d(
            "RemoteNotification_",
            "onReceive: notification enabled : $isNotificationEnabled"
        )

        val stateSaver = NotificationStateSaver(context)

        val showNotification = when {
            intentAction == action && isNotificationEnabled -> true
            else -> false
        }
        when {
            // After boot the alarm is rescheduled for the remote "notif_hour" and the saved
            // state is set to enabled. Nothing is shown.
            intentAction == Intent.ACTION_BOOT_COMPLETED -> {
                alarmScheduler.scheduleAt(remoteFlags.getIntFlag("notif_hour"))
                stateSaver.setEnabled(true)
            }

            showNotification -> alarmScheduler.showNow()

        }
    }
}

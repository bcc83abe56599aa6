package state

import android.content.Context
import androidx.core.content.edit

/** Remembers whether the daily remote notification is scheduled. */
class NotificationStateSaver(context: Context) {
    private val prefs = context.getSharedPreferences("remote_notif_state", Context.MODE_PRIVATE)

    fun setEnabled(enabled: Boolean) {
        prefs.edit { putBoolean("enabled", enabled) }
    }
}

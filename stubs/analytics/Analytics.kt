// Stand-in for the onboarding library's analytics entry (analytics.Analytics): sends the event through the app's
// events.EventLogger.
package analytics

import android.content.Context
import events.EventLogger

object Analytics {
    fun logEvent(context: Context, name: String) {
        EventLogger.logEvent(context, name, null)
    }
}

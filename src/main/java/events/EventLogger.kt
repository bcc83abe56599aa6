package events

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Sends an analytics event with optional parameters. */
object EventLogger {
    fun logEvent(context: Context, name: String, params: Bundle?) {
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }
}

/*
 * Sends each event to Firebase Analytics first and then, when a sink is set, hands the same name
 * and bundle to it with a resolved screen name and the list from
 * EventValidator.validateEventParams.
 */
package analytics

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

object AnalyticsLogger {
    fun interface EventSink {
        fun onEvent(name: String, params: Bundle?, screen: String?, violations: List<String>)
    }

    /**
     * Volatile so that a sink set on one thread is seen by logEvent on another thread; while it is
     * null, events reach only Firebase.
     */
    @Volatile
    private var sink: EventSink? = null

    @JvmStatic
    fun logEvent(
        name: String,
        bundle: Bundle? = null,
        context: Context? = null,
        screen: String? = null
    ) {
        Firebase.analytics.logEvent(name, bundle)

        sink?.onEvent(
            name,
            bundle,
            resolveScreenName(screen, context),
            EventValidator.validateEventParams(name, bundle)
        )
    }


    private fun resolveScreenName(screen: String?, context: Context?): String? {
        if (!screen.isNullOrBlank()) return screen
        return context?.let { screenNameOf(it) }
    }


    /**
     * Walks down through ContextWrapper layers to the hosting Activity and uses its class name; if
     * no Activity is found, it uses the given context's own class name.
     */
    private fun screenNameOf(context: Context): String {

        var ctx: Context? = context
        while (ctx != null) {
            if (ctx is Activity) return ctx::class.java.simpleName
            ctx = if (ctx is ContextWrapper) ctx.baseContext else null
        }
        return context::class.java.simpleName
    }

    @JvmStatic
    fun setSink(sink: EventSink?) {
        this.sink = sink
    }

}

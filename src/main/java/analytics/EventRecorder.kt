/*
 * Keeps a bounded, lock-guarded list of captured events fed from two sources: the AnalyticsLogger
 * sink, which passes a Bundle and validation results, and the EventInspector forwarder, which
 * passes a parameter string. install must run first; it registers the lifecycle callbacks, sets
 * the sink and starts the forwarder, and repeat calls do nothing. Each change posts the registered
 * listeners to the main thread, and readers take copies through eventsSnapshot.
 */
package analytics

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper

object EventRecorder {
    /**
     * When the 2001st event arrives, the oldest one is dropped, so at most 2000 remain.
     */
    private const val MAX_EVENTS = 2000

    private val lock = Any()
    private val events = ArrayList<TrackedEvent>(256)
    private val listeners = ArrayList<() -> Unit>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Maps each name to the time the sink last recorded it. Forwarder reports of that name within
     * WARMUP_MS are ignored: with a sink event at t=1000, a report at t=3000 is dropped and one at
     * t=3600 is kept.
     */
    private val lastSentTimes = HashMap<String, Long>()
    private const val WARMUP_MS = 2500L

    val screenTracker = ScreenTracker()

    private val forwarder = EventInspector { eventName, params ->
        forwardEvent(eventName, params)
    }

    @Volatile
    private var initialized = false

    /**
     * Copies the list under the lock so that callers can iterate it while other threads add
     * events.
     */
    val eventsSnapshot: List<TrackedEvent>
        get() = synchronized(lock) { ArrayList(events) }


    /** Receives events reported by [forwarder]. */
    private fun forwardEvent(eventName: String, params: String?) {
        recordThrottled(eventName, params)
    }

    /** Skips events that were already recorded through the sink within [WARMUP_MS]. */
    private fun recordThrottled(eventName: String, params: String?) {
        synchronized(lock) {

            val lastSent = lastSentTimes[eventName]
            if (lastSent != null) {
                val diff = System.currentTimeMillis() - lastSent
                if (diff < WARMUP_MS) {
                    return
                }
            }
        }

        val screen = screenTracker.screenName
        // Forwarded events are checked by name only, since their parameters arrive as a string and
        // not as a Bundle.
        val violations = EventValidator.validateEventName(eventName)
        addEvent(eventName, params, screen, violations)
    }

    /**
     * Records an event reported by [analytics.AnalyticsLogger] and remembers
     * when it was sent.
     */
    private fun recordEvent(name: String, params: android.os.Bundle?, screen: String?, validationViolations: List<String>) {
        synchronized(lock) {
            lastSentTimes[name] = System.currentTimeMillis()
        }
        // Uses the tracker's current screen only when the sink passed null.
        val picked = screen ?: screenTracker.screenName
        val formattedParams = formatBundle(params)

        addEvent(name, formattedParams, picked, validationViolations)
    }

    private fun addEvent(name: String, params: String?, screen: String, violations: List<String>) {
        synchronized(lock) {
            events.add(TrackedEvent(name, params, screen, System.currentTimeMillis(), violations))
            if (events.size > MAX_EVENTS) events.removeAt(0)
        }
        notifyChanged()
    }

    /** Walks a Bundle into a compact `{key=value, ...}` string. */
    private fun formatBundle(params: android.os.Bundle?): String? {
        // A null or empty bundle gives null, so the row shows no parameter line. Keys appear in
        // keySet order, as in {item=x, qty=2}.
        if (params == null || params.isEmpty) return null

        val builder = StringBuilder()
        builder.append("{")

        var first = true
        for (key in params.keySet()) {
            if (!first) builder.append(", ")
            builder.append(key)
            builder.append("=")
            builder.append(params[key])
            first = false
        }
        builder.append("}")

        return builder.toString()
    }

    fun groupByName(): LinkedHashMap<String, MutableList<TrackedEvent>> {
        val grouped = LinkedHashMap<String, MutableList<TrackedEvent>>()

        eventsSnapshot.asReversed().forEach {
            val list = grouped.getOrPut(it.screen) { ArrayList() }
            list.add(it)
        }
        return grouped
    }


    /** Installs the activity callbacks, the event sink and the forwarder. Idempotent - safe to call more than once. */
    fun install(application: Application) {
        // The volatile read skips the lock on repeat calls, and the second check under the lock
        // lets only one caller go on to register everything.
        if (initialized) return
        synchronized(lock) {
            if (initialized) return
            initialized = true
        }

        application.registerActivityLifecycleCallbacks(screenTracker)
        application.registerActivityLifecycleCallbacks(EventInspectorUi)
        AnalyticsLogger.setSink { name, params, screen, violations ->
            onSinkEvent(name, params, screen, violations)
        }
        forwarder.start()
    }

    /** Adds a listener that runs on the main thread whenever the captured events change. */
    fun addListener(listener: () -> Unit) = synchronized(lock) { listeners.add(listener) }

    /** Clears captured events and notifies the listeners. */
    fun clear() {
        synchronized(lock) { events.clear() }
        notifyChanged()
    }

    private fun notifyChanged() {
        val listenersCopy = synchronized(lock) {
            listeners.toList()
        }
        // Listeners are copied under the lock, then run on the main thread, where they update
        // views.
        mainHandler.post { listenersCopy.forEach { it() } }
    }

    /** Entry point for new events from the sink. */
    private fun onSinkEvent(name: String, params: android.os.Bundle?, screen: String?, violations: List<String>) {
        recordEvent(name, params, screen, violations)
    }

}

package utils

import android.util.Log

/**
 * The app's log calls, written to logcat under [tag]. [event] marks an analytics event that was also sent.
 */
object Logger {
    private const val DEFAULT_TAG = "App"

    fun d(message: String, tag: String = DEFAULT_TAG) {
        Log.d(tag, message)
    }

    fun e(message: String, tag: String = DEFAULT_TAG) {
        Log.e(tag, message)
    }

    fun debug(message: String, tag: String = DEFAULT_TAG) = d(message, tag)

    fun info(message: String, tag: String = DEFAULT_TAG) {
        Log.i(tag, message)
    }

    fun warn(message: String, tag: String = DEFAULT_TAG) {
        Log.w(tag, message)
    }

    fun error(message: String, tag: String = DEFAULT_TAG) = e(message, tag)

    fun event(name: String, tag: String = DEFAULT_TAG) {
        Log.i(tag, "event: $name")
    }
}

/*
 * Keeps a private SharedPreferences file, an in-memory HashMap cache and a RemoteFlags instance
 * together with a rate threshold, and lets callers empty the cache.
 */
package app.ralvofen

import android.content.Context
import android.content.SharedPreferences
import app.config.RemoteFlags

class RateTracker(context: Context, private val rateThreshold: Float) {
    private val PREFS_NAME = "ratepref_tracker"
    private val LAST_RATE_KEY = "ratepref_last_rate"
    private val USER_ID_KEY = "ratepref_userId"

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE)
    private val cache = HashMap<Any, Any>()
    private val sessionManager = RemoteFlags.getInstance(context)


    fun clearCache() {
        cache.clear()
    }

    companion object {
        private var instance: RateTracker? = null

        /**
         * The first call creates the tracker, and later calls return that same object, ignoring
         * the context and rateThreshold they pass.
         */
        fun getInstance(context: Context, rateThreshold: Float): RateTracker {
            instance = when (instance) {
                null -> RateTracker(context, rateThreshold)
                else -> instance
            }
            return instance!!
        }
    }
}

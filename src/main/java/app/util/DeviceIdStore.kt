/*
 * Persists the device id and Firebase token in a private SharedPreferences file, reached through
 * one lazily created shared instance.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences

class DeviceIdStore private constructor(context: Context) {

    companion object {
        private var instance: DeviceIdStore? = null

        fun getOrCreate(context: Context): DeviceIdStore {
            return instance ?: DeviceIdStore(context).also { instance = it }
        }
    }

    /**
     * The application context is used so the retained instance does not hold on to an activity
     * passed to getOrCreate.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(
            "device_id_prefs",
            Context.MODE_PRIVATE
        )

    fun getStoredDeviceId(): String? {
        return prefs.getString("device_id", null)
    }

    fun saveDeviceId(id: String) {
        // apply writes to disk asynchronously, but later reads from the same prefs see the new
        // value at once.
        prefs.edit().putString("device_id", id).apply()
    }

    fun getFirebaseToken(): String? = prefs.getString("firebase_token", null)

    fun saveFirebaseToken(token: String) {
        prefs.edit().putString("firebase_token", token).apply()
    }
}

/*
 * Process-wide singleton that reads typed flags from Firebase Remote Config and keeps the ads and
 * premium switches in a private SharedPreferences file. Each typed getter first runs the pending
 * listeners, then reads the Firebase value and its source. In debug mode, or when the source is
 * static, it returns the matching entry from RemoteConfigManager.defaults if one exists. The ads
 * switch is cached in memory and persisted on change; premium flags are read straight from
 * preferences per access level.
 */
package app.config

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.ktx.remoteConfig
import utils.NetworkUtils

class RemoteFlags private constructor(context: Context) {
    private val logTag = "FLAGS_"
    fun isAdsEnabled(): Boolean
        = adsEnabled
    fun isAdsDisabled(): Boolean
        = !adsEnabled
    private val prefs = context.getSharedPreferences("premium_ads_enabled", Context.MODE_PRIVATE)
    /**
     * Must follow prefs in declaration order, since property initialisers run top to bottom; it
     * defaults to true when nothing is stored.
     */
    private var adsEnabled = prefs.getBoolean("ads_enabled", true)
    private val observedKeys = mutableSetOf<String>()
    private val pendingListeners = mutableListOf<Runnable>()
    /**
     * In debug mode, local defaults win even over a remote value, e.g. default false and remote
     * true returns false. A default of another type makes the cast throw.
     */
    fun getBooleanFlag(key: String): Boolean {
        pendingListeners.forEach { listener ->
            listener.run()
        }
        val remoteConfig = Firebase.remoteConfig
        val value = remoteConfig.getBoolean(key)
        val remoteFlagValue = getFlagValue(key)
        var isStaticValue = remoteFlagValue.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC
        Log.d(logTag, key + " : " + value)
        // in debug mode, or when neither remote nor default value exists, the local defaults win
        if (debugMode || isStaticValue) {
            RemoteConfigManager.defaults?.let {
                val obj = it[key]
                if (obj != null) return obj as Boolean
            }
        }
        return value
    }
    fun getIntFlag(key: String): Int {
        pendingListeners.forEach { listener ->
            listener.run()
        }
        val remoteConfig = Firebase.remoteConfig

        val longValue = remoteConfig.getLong(key)
        // toInt keeps the low 32 bits, so 4294967297 becomes 1.
        val num = longValue.toInt()

        val remoteFlagValue = getFlagValue(key)
        var isStaticValue = remoteFlagValue.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC

        Log.d(logTag, key + " : " + num)
        if (debugMode || isStaticValue) {
            RemoteConfigManager.defaults?.let {
                val obj = it[key]
                // The default must be stored as an Int; a Long default makes this cast throw.
                if (obj != null) return obj as Int
            }
        }
        return num
    }
    fun getStringFlag(key: String): String {
        pendingListeners.forEach { listener ->
            listener.run()
        }
        val remoteConfig = Firebase.remoteConfig
        val getString = remoteConfig.getString(key)

        var remoteFlagValue = getFlagValue(key)
        var isStaticValue = remoteFlagValue.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC
        Log.d(logTag, key + " : " + getString)
        if (debugMode || isStaticValue) {
            RemoteConfigManager.defaults?.let {
                val obj = it[key]
                // Same fallback as the other getters; a non-String default makes the cast throw.
                if (obj != null) return obj as String
            }
        }
        return getString
    }
    fun getFlagValue(key: String): FirebaseRemoteConfigValue { return Firebase.remoteConfig.getValue(key) }
    /**
     * Access level "pro" reads key "user_premium_pro", which is false when unset.
     */
    fun isPremium(accessLevel: String): Boolean { return prefs.getBoolean("user_premium_$accessLevel", false) }
    fun setAdsEnabled(enabled: Boolean) {
        // Skips the preference write when the value is unchanged.
        if (adsEnabled != enabled) {
            prefs.edit { putBoolean("ads_enabled", enabled) }
            adsEnabled = enabled
        }
    }
    fun setPremium(accessLevel: String, premium: Boolean) {
        prefs.edit { putBoolean("user_premium_$accessLevel", premium) }
    }
    /**
     * Evaluated once during construction; the getters only run after construction, so they see the
     * final value.
     */
    private val debugMode = NetworkUtils.isDebugMode(context)

    companion object {
        @Volatile
        private var INSTANCE: RemoteFlags? = null
        /**
         * Returns the shared instance, creating it on first use.
         *
         * @param context context used to create the instance
         * @return the shared instance
         */
        fun getInstance(context: Context) = INSTANCE ?: synchronized(this) {
            // The second null check inside the lock stops two threads from both creating an
            // instance; the first caller's context is the one kept.
            INSTANCE ?: RemoteFlags(context).also { INSTANCE = it }
        }
    }
}

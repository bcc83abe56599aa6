package tracking

import android.content.Context
import java.util.UUID

/**
 * The Facebook anonymous app-device id, kept where the Facebook SDK keeps it ("XZ" + a random UUID, made once per
 * install), so attribution partners can match this install.
 */
object FacebookIds {
    private const val PREFS = "com.facebook.sdk.appEventPreferences"
    private const val KEY = "anonymousAppDeviceGUID"

    @Synchronized
    fun getAnonymousId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(KEY, null)?.let { return it }
        val id = "XZ" + UUID.randomUUID().toString()
        prefs.edit().putString(KEY, id).apply()
        return id
    }
}

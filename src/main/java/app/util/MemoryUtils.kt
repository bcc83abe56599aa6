/*
 * Reports whether the system classifies this device as low on RAM, using ActivityManager.
 */
package app.util

import android.app.ActivityManager
import android.content.Context

object MemoryUtils {
    fun isLowRamDevice(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return activityManager.isLowRamDevice
    }
}

/*
 * Reports whether the system ActivityManager classes the device as low-RAM.
 */
package app.util2

import android.app.ActivityManager
import android.content.Context

object DeviceUtil {
    fun isLowRamDevice(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.isLowRamDevice
    }
}

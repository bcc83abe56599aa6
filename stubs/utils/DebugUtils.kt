// Stand-in for the in-house SDK's debug check (utils.DebugUtils): true for a debuggable build.
package utils

import android.content.Context
import android.content.pm.ApplicationInfo

object DebugUtils {
    fun isDebug(context: Context): Boolean = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}

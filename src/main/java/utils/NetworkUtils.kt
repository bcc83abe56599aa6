package utils

import android.content.Context
import android.content.pm.ApplicationInfo
import app.util.NetworkUtil

/**
 * Connectivity checks (through app.util.NetworkUtil: Wi-Fi, cellular or Ethernet up) and whether the app is a
 * debuggable build.
 */
object NetworkUtils {
    fun isConnected(context: Context): Boolean = NetworkUtil.isConnected(context)

    fun isNetworkAvailable(context: Context): Boolean = NetworkUtil.isConnected(context)

    fun isInternetAvailable(context: Context): Boolean = NetworkUtil.isConnected(context)

    fun isDebugMode(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}

// Stand-in for the in-house SDK's remote config fetch (remoteconfig.RemoteConfigManager): the app's
// app.config.RemoteConfigManager is started by the application base with its defaults; the stand-in has no server
// to fetch from, so a fetch answers at once that the defaults are in force.
package remoteconfig

import android.content.Context

object RemoteConfigManager {
    suspend fun fetch(context: Context, timeoutMs: Long): Boolean = true
}

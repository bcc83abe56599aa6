/*
 * Returns an install id, reading it from AppPreferences under a lock on first use and caching it
 * in a volatile field.
 */
package app.util2

import android.content.Context
import app.device.DeviceIdProvider

object InstallIdProvider {
    private val lock = Any()

    @Volatile
    private var installId: String? = null

    fun getInstallId(context: Context): String? {
        val cachedInstallId: String? = installId
        // Only a value found in preferences is cached; the DeviceIdProvider fallback isn't stored,
        // so later calls look it up again.
        return cachedInstallId ?: synchronized(lock = lock) {
            val resolvedInstallId = installId
                ?: AppPreferences.getInstance(context)
                    .getInstallId()
                    ?.also(block = { newInstallId ->
                        installId = newInstallId
                    })
                ?: DeviceIdProvider.getDeviceId(context)

            resolvedInstallId
        }
    }
}

package app.util

import android.content.Context

import app.device.DeviceIdGenerator

object DeviceIdProvider {

    @Volatile
    private var cachedId: String? = null

    private val lock = Any()

    fun getDeviceId(context: Context): String {
        // Fast path skips the lock once an id is cached; @Volatile makes the cached write visible
        // here.
        cachedId?.let { return it }

        return synchronized(lock) {
            cachedId ?: run {
                val store = DeviceIdStore.getOrCreate(context)
                val fromStore = store.getStoredDeviceId()
                // Only an id read from the store is cached
                if (fromStore != null) {
                    cachedId = fromStore
                }
                // Until the store returns an id, every call takes the lock and calls the generator
                // again.
                val id = fromStore ?: run {
                    DeviceIdGenerator.generate(context)
                }
                id
            }
        }
    }
}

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
                // A stored id is cached; a new one is stored and cached on first generation.
                if (fromStore != null) {
                    cachedId = fromStore
                }
                val id = fromStore ?: run {
                    DeviceIdGenerator.generate(context).also { store.saveDeviceId(it); cachedId = it }
                }
                id
            }
        }
    }

    // The FCM token, kept as MediaNotificationService.onNewToken hands it over and sent with generation requests.
    fun saveToken(context: Context, token: String) = DeviceIdStore.getOrCreate(context).saveFirebaseToken(token)

    fun getFirebaseToken(context: Context): String? = DeviceIdStore.getOrCreate(context).getFirebaseToken()
}

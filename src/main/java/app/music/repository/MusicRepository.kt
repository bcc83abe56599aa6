package app.music.repository

import android.content.Context
import android.util.Log
import api.ApiClient
import app.util.DeviceIdProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// این مخزن، داده‌های موسیقی را از ApiClient دریافت می‌کند.
// وابسته به ApiClient و DeviceIdProvider
class MusicRepository(private val context: Context) {

    // دریافت deviceID برای شناسایی دستگاه
    private suspend fun fetchDeviceId(): String = withContext(Dispatchers.IO) {
        DeviceIdProvider.getDeviceId(context)
    }

    suspend fun getOtherVocals(): List<TopicDto> = withContext(Dispatchers.IO) {
        try {
            ApiClient.secondProjectService.getOtherVocals()
        } catch (ex: Exception) {
            // Any failure is logged and turned into an empty list, so callers cannot tell an error
            // from having no vocals.
            Log.e("MusicRepository", "getOtherVocals: ${ex.message}")
            emptyList()
        }
    }
}

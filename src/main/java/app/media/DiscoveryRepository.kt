/*
 * Fetches discovery songs for this app's package and replays them from a process-wide cache. Each
 * collection emits the cached response alone if there is one. Otherwise it calls discoverMusic,
 * replaces every song name with a NameGenerator label built from the song id, and emits that. An
 * unsuccessful response or a null body emits nothing.
 */
package app.media

import android.content.Context
import api.ApiClient
import com.zenmevia.aimusic.api.model.DiscoveryResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DiscoveryRepository(context: Context) {
    /**
     * Only the package name is kept, so the Context itself is not retained.
     */
    private val packageName = context.packageName

    fun observeDiscoveries(): Flow<DiscoveryResponse> = flow {
        cachedResponse?.let {
            emit(it)
            return@flow
        }

        try {
            val result = ApiClient.defaultService.discoverMusic(packageName)

            val body = result.body()

            if (result.isSuccessful && body != null) {

                val updatedData = body.data.map { song ->
                    song.copy(name = NameGenerator.generateName(song.id))
                }

                val updatedResponse = body.copy(data = updatedData)

                // Only non-empty results are kept for later collectors
                if (updatedResponse.data.isNotEmpty()) {
                    cachedResponse = updatedResponse
                }
                emit(updatedResponse)
            }
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            // Rethrown so that cancelling the collector still stops the flow instead of being
            // caught below.
            throw e
        } catch (e: Exception) {
            // Other exceptions are swallowed, so collectors see an empty flow.
            e.printStackTrace()
        }
    }

    companion object {
        private var instance: DiscoveryRepository? = null
        /**
         * Held in the companion, so it is shared by every instance and nothing here clears it.
         */
        private var cachedResponse: DiscoveryResponse? = null

        /**
         * Synchronized so that concurrent first calls create a single instance; contexts passed in
         * later calls are ignored.
         */
        @Synchronized
        fun obtain(context: Context): DiscoveryRepository {
            if (instance == null) {
                instance = DiscoveryRepository(context)
            }
            return instance!!
        }
    }
}

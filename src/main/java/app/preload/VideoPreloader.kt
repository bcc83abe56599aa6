package app.preload

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Fetches the first part of preview videos into a disk cache ahead of playback; players made by
 * app.player.PlayerFactory read through the same cache, so a preloaded preview starts at once.
 */
object VideoPreloader {
    private const val PRELOAD_BYTES = 512L * 1024
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val inFlight = Collections.synchronizedSet(mutableSetOf<Uri>())
    private var cache: SimpleCache? = null

    @Synchronized
    private fun cache(context: Context): SimpleCache = cache ?: SimpleCache(
        File(context.applicationContext.cacheDir, "video_preload"),
        LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024),
        StandaloneDatabaseProvider(context.applicationContext)
    ).also { cache = it }

    /** Reads through the preload cache, filling it as it goes. */
    fun dataSourceFactory(context: Context): CacheDataSource.Factory = CacheDataSource.Factory()
        .setCache(cache(context))
        .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context.applicationContext))
        .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

    /** Caches the start of uri in the background; a uri already being fetched is skipped. */
    fun preload(context: Context, uri: Uri) {
        if (!inFlight.add(uri)) return
        scope.launch {
            try {
                CacheWriter(dataSourceFactory(context).createDataSource(), DataSpec(uri, 0, PRELOAD_BYTES), null, null).cache()
            } catch (e: Exception) {
                Log.w("VideoPreloader", "preload of $uri failed: ${e.message}")
            } finally {
                inFlight.remove(uri)
            }
        }
    }
}

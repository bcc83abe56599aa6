/*
 * Builds the Retrofit instance used by API clients, backed by an OkHttp client with a 10 MB disk
 * cache in the app's cache directory. Connect, read, write and whole-call timeouts are each 5
 * seconds. A network interceptor rewrites every response fetched from the network so that the
 * cache may reuse it for 10 seconds. A second, application-level interceptor runs on each call
 * before the cache is consulted.
 */
package app.network

import android.content.Context
import com.google.gson.GsonBuilder
import config.ApiConfig
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object HttpClientFactory {

    fun createClient(context: Context?, baseUrl: String = ApiConfig.baseUrl()): Retrofit? {
        // A null context yields no client, which leaves the caller without a service.
        if (context == null) return null

        val cache = Cache(context.cacheDir, 10 * 1024 * 1024L) // 10 MB Cache

        val cacheInterceptor = Interceptor { chain -> cacheControlInterceptor(chain) }

        val okHttpClient = okhttp3.OkHttpClient.Builder()
            .cache(cache)
            .addNetworkInterceptor(cacheInterceptor)
            .addInterceptor { chain -> bypassCacheInterceptor(chain) }
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .callTimeout(5, TimeUnit.SECONDS)
            .build()

        val gson = GsonBuilder().create()

        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    private fun cacheControlInterceptor(chain: Interceptor.Chain): okhttp3.Response {
        // Runs only for responses that come from the network, so responses served from the cache
        // are not rewritten again.
        val original = chain.proceed(chain.request())
        return original.newBuilder()
            .header(
                "Cache-Control",
                CacheControl.Builder()
                    .maxAge(10, TimeUnit.SECONDS)
                    .build()
                    .toString()
            )
            .removeHeader("Pragma")
            .build()
    }

    private fun bypassCacheInterceptor(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
            .newBuilder()
            .build()
        return chain.proceed(request)
    }
}

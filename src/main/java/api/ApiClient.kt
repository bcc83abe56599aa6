/*
 * Builds Retrofit `MusicApiService` clients over OkHttp: one for the `ApiConfig` base URL and two
 * for the `Mood` base URL. Each client is created on first access and then reused. All three go
 * through `createService`, which sets shared timeouts and a logging interceptor, then runs an
 * optional builder lambda. The two project services differ only in the `projectId` value that
 * their network interceptor adds to each request.
 */
package api

import app.utils.Mood
import config.ApiConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    // Default API service
    val defaultService: MusicApiService by lazy {
        createService(ApiConfig.baseUrl())
    }

    // First project service
    val firstProjectService: MusicApiService by lazy {
        createService(Mood.baseUrl()) { configureProjectOne() }
    }

    // Second project service
    val secondProjectService: MusicApiService by lazy {
        createService(Mood.baseUrl()) { configureProjectTwo() }
    }



    /**
     * `configureClient` runs last, through `apply`, so it can add to or override the defaults set
     * above. The default empty lambda leaves the builder as it is.
     */
    private fun createService(
        baseUrl: String,
        configureClient: OkHttpClient.Builder.() -> Unit = {}
    ): MusicApiService {
        val logging = HttpLoggingInterceptor().apply {
            // At level `NONE` the interceptor passes requests and responses through without
            // writing anything.
            level = HttpLoggingInterceptor.Level.NONE
        }

        val okHttpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .apply(configureClient)

        // The Gson converter turns JSON bodies into the types that `MusicApiService` declares.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClientBuilder.build())
            .build()
            .create(MusicApiService::class.java)
    }

    private fun OkHttpClient.Builder.configureProjectOne() {
        // A network interceptor runs just before each request goes over the wire. `addHeader`
        // appends a value, so a header already on the request is kept alongside it.
        addNetworkInterceptor { chain ->
            val request = chain.request().newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("projectId", "YOUR_PROJECT_ID_1")
                .build()
            chain.proceed(request)
        }
    }

    private fun OkHttpClient.Builder.configureProjectTwo() {
        addNetworkInterceptor { chain ->
            val request = chain.request().newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("projectId", "YOUR_PROJECT_ID_2")
                .build()
            chain.proceed(request)
        }
    }
}

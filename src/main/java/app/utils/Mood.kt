package app.utils

/**
 * Base URL for ApiClient's project services: the same setting as config.ApiConfig.
 */
object Mood {

    fun baseUrl(): String = config.ApiConfig.baseUrl()
}

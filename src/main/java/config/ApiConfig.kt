package config

/**
 * Base URL of the app's backend, read from the Java system property "aimusic.server.url" on every
 * call; without it the app talks to the stand-in server on this machine. Retrofit needs the value
 * to end in "/".
 */
object ApiConfig {

    fun baseUrl(): String = System.getProperty("aimusic.server.url", "http://127.0.0.1:8765/")
}

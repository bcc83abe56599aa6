package com.zenmevia.aimusic.start

import app.api.UserCreditInfoManager
import app.music.repository.MusicRepository
import app.paywall.PaywallManager
import app.util.DeviceIdProvider
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.util.UUID

/**
 * Runs the stand-in backend (stubs/server/server.py) on a free port of 127.0.0.1 and points the app's setting at it.
 * One server serves the whole test run: a copy of this object loaded by another class loader (Robolectric's) finds
 * it through the setting, since the app's API clients keep the address they were first built with.
 */
object StandInServer {
    private var process: Process? = null
    lateinit var baseUrl: String
        private set

    @Synchronized
    fun start(): String {
        process?.let { if (it.isAlive) return baseUrl }
        System.getProperty("aimusic.server.url")?.let { if (isUp(it)) return it.also { url -> baseUrl = url } }
        val port = ServerSocket(0).use { it.localPort }
        val root = generateSequence(File("").absoluteFile) { it.parentFile }.first { File(it, "stubs/server/server.py").exists() }
        val dataDir = File(System.getProperty("java.io.tmpdir"), "aimusic-server-$port").apply { mkdirs() }
        process = ProcessBuilder("python3", "stubs/server/server.py", "--port", "$port", "--data-dir", dataDir.path)
            .directory(root).redirectErrorStream(true).redirectOutput(File(dataDir, "server.log")).start()
        baseUrl = "http://127.0.0.1:$port/"
        System.setProperty("aimusic.server.url", baseUrl)
        Runtime.getRuntime().addShutdownHook(Thread { process?.destroy() })
        repeat(100) {
            if (isUp(baseUrl)) return baseUrl
            Thread.sleep(100)
        }
        error("stand-in server did not start on $baseUrl")
    }

    /**
     * A stand-in device of the caller's own: the test classes before spent the shared one's credits, and too few send
     * a paid tap to the paywall. The paywall manager, the repository and the credit manager keep the device they were
     * made for, so they go too. Call before the activity starts.
     */
    fun newDevice(name: String) {
        fun clear(owner: Class<*>, field: String, value: Any? = null) = owner.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
        clear(DeviceIdProvider::class.java, "cachedId", "$name-" + UUID.randomUUID())
        clear(PaywallManager::class.java, "INSTANCE")
        clear(MusicRepository::class.java, "instance")
        clear(UserCreditInfoManager::class.java, "INSTANCE")
    }

    private fun isUp(url: String) =
        runCatching { (URL(url + "v1/songs").openConnection() as HttpURLConnection).responseCode }.isSuccess
}

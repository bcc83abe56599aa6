package com.zenmevia.aimusic.start

import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL

/**
 * Runs the stand-in backend (stubs/server/server.py) on a free port of 127.0.0.1 and points the app's setting at it.
 * One server serves a test class's JVM (surefire forks one a class): a copy of this object loaded by another class
 * loader (Robolectric's) finds it through the setting, since the app's API clients keep the address they were first
 * built with.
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

    private fun isUp(url: String) =
        runCatching { (URL(url + "v1/songs").openConnection() as HttpURLConnection).responseCode }.isSuccess
}

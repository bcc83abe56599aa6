// Stand-in for Firebase Cloud Messaging delivery (Google Play services' push channel and FirebaseMessaging's token):
// the app's backend stand-in queues data messages per token, and this relay fetches them and hands them to the app's
// FirebaseMessagingService as FCM would. The service classes themselves are the real firebase-messaging ones.
package com.google.firebase.messaging

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * One per process. [attach] (from the app's messaging service's onCreate) starts a daemon thread that
 * registers [token] with the server (POST <baseUrl>fcm/register {"token": ...}), gives it to the service's
 * onNewToken, then polls GET <baseUrl>fcm/messages?token=<token> about every 300 ms and calls onMessageReceived
 * with a RemoteMessage per message, on that thread. The base URL is config.ApiConfig.baseUrl(), read on each poll.
 */
object PushRelay {
    private const val TAG = "PushRelay"
    private const val POLL_MS = 300L

    /** This process's token, as FirebaseMessaging.getToken would give it. */
    val token: String = "standin-" + UUID.randomUUID()

    @Volatile
    private var service: FirebaseMessagingService? = null
    private var tokenGivenTo: FirebaseMessagingService? = null
    private var registeredAt: String? = null
    private var thread: Thread? = null

    // FirebaseMessagingService stops itself after each start command; a binding keeps the attached instance alive.
    private val keepAlive = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {}
        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    /** Delivers to [service] from now on; starts the poller the first time. */
    @Synchronized
    fun attach(service: FirebaseMessagingService) {
        this.service = service
        runCatching {
            service.applicationContext.bindService(Intent(service, service.javaClass), keepAlive, Context.BIND_AUTO_CREATE)
        }.onFailure { Log.w(TAG, "bind failed: $it") }
        if (thread == null) {
            thread = Thread(::run, "fcm-stand-in").apply { isDaemon = true; start() }
        }
    }

    private fun run() {
        while (true) {
            try {
                pollOnce()
            } catch (e: Throwable) {
                // Server not up yet, or a request failed: the next round tries again.
                Log.w(TAG, "poll failed: $e")
            }
            Thread.sleep(POLL_MS)
        }
    }

    private fun pollOnce() {
        val target = service ?: return
        val base = config.ApiConfig.baseUrl()
        if (registeredAt != base || tokenGivenTo !== target) {
            val code = request("POST", base + "fcm/register", JSONObject().put("token", token).toString()).first
            if (code !in 200..299) throw IllegalStateException("fcm/register answered $code")
            registeredAt = base
            if (tokenGivenTo !== target) {
                target.onNewToken(token)
                tokenGivenTo = target
            }
        }
        val (code, body) = request("GET", base + "fcm/messages?token=" + URLEncoder.encode(token, "UTF-8"), null)
        if (code == 404) registeredAt = null
        if (code !in 200..299 || body.isBlank()) return
        for (data in parseMessages(body)) {
            val bundle = Bundle()
            data.forEach { (key, value) -> bundle.putString(key, value) }
            runCatching { target.onMessageReceived(RemoteMessage(bundle)) }
                .onFailure { Log.w(TAG, "onMessageReceived failed: $it") }
        }
    }

    /** A JSON array (or {"messages": [...]}) of {"data": {...}} or flat {...} objects -> their string maps. */
    private fun parseMessages(body: String): List<Map<String, String>> {
        val text = body.trim()
        val array = if (text.startsWith("[")) JSONArray(text) else JSONObject(text).optJSONArray("messages") ?: JSONArray()
        return (0 until array.length()).mapNotNull { i ->
            val message = array.optJSONObject(i) ?: return@mapNotNull null
            val data = message.optJSONObject("data") ?: message
            data.keys().asSequence().mapNotNull { key ->
                val value = data.opt(key)
                if (value == null || value == JSONObject.NULL) null else key to value.toString()
            }.toMap()
        }
    }

    private fun request(method: String, url: String, json: String?): Pair<Int, String> {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = 5_000
            connection.readTimeout = 5_000
            if (json != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(json.toByteArray()) }
            }
            val code = connection.responseCode
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            return code to (stream?.bufferedReader()?.use { it.readText() } ?: "")
        } finally {
            connection.disconnect()
        }
    }
}

/*
 * Runs against the server at StandInServer.baseUrl with the app's own repository, database and
 * messaging service. JUnit makes a new instance for each test, so the song's taskId is kept in the
 * companion object and the tests run in name order. setUp and tearDown clear the app's singletons
 * by reflection so they bind to each test's application. onIo runs suspending work on
 * Dispatchers.IO while the test thread keeps idling the main looper, and assertAudio fetches a
 * returned URL to check it serves audio.
 */
package com.zenmevia.aimusic.backend

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.music.repository.MusicRepository
import app.music.repository.StoreResult
import app.paywall.PaywallManager
import app.song.model.SongEntity
import app.util.AppPreferences
import app.util.DeviceIdProvider
import app.util.DeviceIdStore
import app.videoresult.VideoResultManager
import com.google.firebase.messaging.PushRelay
import com.zenmevia.aimusic.api.model.GenerateMusicRequest
import com.zenmevia.aimusic.api.model.SplitStemRequest
import com.zenmevia.aimusic.database.AppDatabase
import com.zenmevia.aimusic.messaging.BaseStoreManager
import com.zenmevia.aimusic.messaging.MediaNotificationService
import com.zenmevia.aimusic.start.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The backend round trips through the app's own classes against the stand-in server: a generation request, its push,
 * a split-stem push, the history sync on database open, and a 402 from the server. One ordered flow: b and c use the
 * song made in a.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class PushFlowTest {
    companion object {
        /**
         * Bounds every wait on the server or a push at 30 s; onIo allows 5 s more so the inner
         * timeout fires first.
         */
        private const val WAIT_MS = 30_000L
        /** taskId of the song generated in a_, used by b_ and c_. */
        private var songTaskId: String? = null
    }

    private lateinit var context: Application

    @Before
    fun setUp() {
        StandInServer.start()
        context = ApplicationProvider.getApplicationContext()
        // The app's singletons outlive a Robolectric test while the application (and its files) are new per test:
        // start each test with none, so they are built on this test's application.
        resetSingletons()
        // Granted so that permission checks for posting notifications pass in this application.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun tearDown() {
        // runCatching ignores a failure to close, so the singletons are cleared in any case.
        runCatching { AppDatabase.getInstance(context).close() }
        resetSingletons()
    }

    @Test
    fun a_generatedSongComesBackByPushAsPlayableSuccess() {
        attachServiceAndWaitForToken()
        val repository = repository()
        // The collector is started before runCustom so it is already waiting on results when the
        // pushed song arrives; first stops at the first MUSIC result.
        val received = CoroutineScope(Dispatchers.Default).async {
            repository.results.first { it.mediaType == BaseStoreManager.MediaType.MUSIC }
        }
        val callbacks = mutableListOf<StoreResult>()

        onIo { repository.runCustom(lyricsRequest("Rain on the glass, light in the hall")) { callbacks += it } }
        val result = onIo { withTimeout(WAIT_MS) { received.await() } }

        // No callback means runCustom reported neither an error nor a payment demand; the song
        // arrived through results.
        assertEquals(emptyList<StoreResult>(), callbacks)
        assertEquals(SongEntity.GenerationStatus.Success, result.result)
        assertEquals(2, result.creationCount)
        val taskId = result.taskId!!
        val dao = AppDatabase.getInstance(context).getHistoryDao()
        val row = onIo { dao.getSongResult(taskId) }!!
        assertEquals("Success", row.status)
        // A missing duration counts as 0.0 and fails the check.
        assertTrue((row.duration ?: 0.0) > 0.0)
        assertAudio(row.audioUrl!!)
        val next = onIo { dao.getSongResult("$taskId-next-option") }!!
        assertEquals("Success", next.status)
        assertAudio(next.audioUrl!!)
        // Set after every assertion has passed, so b_ and c_ fail at their assertNotNull when a_
        // did not succeed.
        songTaskId = taskId
    }

    @Test
    fun b_splitStemPushFillsTheSplitStemRow() {
        val taskId = songTaskId
        assertNotNull("needs the song of a_", taskId)
        attachServiceAndWaitForToken()
        val db = AppDatabase.getInstance(context)
        val callbacks = mutableListOf<StoreResult>()

        onIo {
            repository().runCustom(
                SplitStemRequest(taskId!!, "$taskId-0", context.packageName, studioName = "STEM_SEPARATION",
                    title = "Rain", image = null)
            ) { callbacks += it }
        }
        // first skips null and unfinished emissions until the row reports Success; withTimeout
        // cancels the wait after 30 s.
        val row = onIo { withTimeout(WAIT_MS) { db.splitStemDao().observeSplitStem(taskId).first { it?.status == "Success" } } }!!

        assertEquals(emptyList<StoreResult>(), callbacks)
        assertEquals(taskId, row.songTaskId)
        assertEquals("Rain", row.title)
        assertAudio(row.vocalUrl!!)
        assertAudio(row.drumsUrl!!)
    }

    @Test
    fun c_openingTheDatabaseSyncsTheServersHistory() {
        val taskId = songTaskId
        assertNotNull("needs the song of a_", taskId)
        // Deleting the file and clearing the four fetched flags means the next open starts from an
        // empty file with nothing marked as fetched.
        context.deleteDatabase("gallador_database")
        AppPreferences.getInstance(context).apply {
            setRemoteDbFetched(false); setSampleSongsFetched(false); setSampleTutorialSongsFetched(false); setSampleVideoFetched(false)
        }

        val dao = AppDatabase.getInstance(context).getHistoryDao()
        // The first query opens the file; the open callback starts the fetch.
        val synced = onIo {
            val deadline = System.currentTimeMillis() + WAIT_MS
            var row = dao.getSongResult(taskId)
            while ((row == null || !AppPreferences.getInstance(context).isRemoteDbFetched()) && System.currentTimeMillis() < deadline) {
                Thread.sleep(200)
                row = dao.getSongResult(taskId)
            }
            row
        }

        assertNotNull("history row of $taskId", synced)
        assertEquals("Success", synced!!.status)
        assertAudio(synced.audioUrl!!)
        assertNotNull(onIo { dao.getSongResult("$taskId-next-option") })
        val all = onIo { dao.getAllSongResultsFlow().first() }
        // More than one row means the sync brought in more than the one generated song.
        assertTrue("sample songs too: ${all.map { it.title }}", all.size > 1)
        assertTrue(AppPreferences.getInstance(context).isRemoteDbFetched())
    }

    @Test
    fun d_http402BecomesPaymentRequired() {
        // A device of its own, so the spent credits don't reach other tests.
        val cached = DeviceIdProvider::class.java.getDeclaredField("cachedId").apply { isAccessible = true }
        val before = cached.get(DeviceIdProvider)
        cached.set(DeviceIdProvider, "push-tests-" + UUID.randomUUID())
        try {
            val deviceId = DeviceIdProvider.getDeviceId(context)
            // Spend the device's credits (big split-stems of a sample, then lyrics), until the server answers 402.
            val split = """{"taskId":"sample_song_task_id","audioId":"sample-rain-on-glass","firebaseToken":"drain-$deviceId"}"""
            var code = 200
            var n = 0
            // n is shared by both loops: with no 402, the split-stem loop posts 10 times and
            // leaves n at 11, so the lyrics loop posts at most 389 more. A 402 earlier stops the
            // split-stem loop without incrementing n.
            while (code != 402 && n++ < 10) code = post("suno/split-stem", split, deviceId)
            // Resets the code so the lyrics loop starts even when the split-stem loop ended on
            // 402.
            code = 200
            while (code != 402 && n++ < 400) code = post("suno/lyrics", """{"prompt":"x","firebaseToken":"drain-$deviceId"}""", deviceId)
            assertEquals(402, code)

            val callbacks = mutableListOf<StoreResult>()
            onIo { repository().runCustom(lyricsRequest("One more song")) { callbacks += it } }

            // callbacks is read right after onIo returns, so the payment callback must arrive
            // within the runCustom call.
            assertEquals(1, callbacks.size)
            assertTrue("got ${callbacks[0]}", callbacks[0] is StoreResult.PaymentRequiredResult)
            assertEquals(BaseStoreManager.MediaType.MUSIC, callbacks[0].type)
        } finally {
            cached.set(DeviceIdProvider, before)
        }
    }

    // --- helpers

    private fun repository(): MusicRepository =
        MusicRepository.getInstance(context, AppDatabase.getInstance(context).getHistoryDao())

    /** As the create-from-lyrics screen builds it. */
    private fun lyricsRequest(lyrics: String) = GenerateMusicRequest(
        lyrics, "Freestyle, ", "Rain", true, false, "", context.packageName, null,
        vocalGender = "f", generationType = "lyrics_to_song"
    )

    /** Creates the messaging service (its onCreate attaches the push relay) and waits until its token is saved. */
    private fun attachServiceAndWaitForToken() {
        Robolectric.buildService(MediaNotificationService::class.java).create()
        onIo {
            val deadline = System.currentTimeMillis() + WAIT_MS
            // Polls every 100 ms until the token saved on the device matches PushRelay.token or 30
            // s pass; the assertion after reports a timeout as a mismatch.
            while (DeviceIdProvider.getFirebaseToken(context) != PushRelay.token && System.currentTimeMillis() < deadline) Thread.sleep(100)
        }
        assertEquals(PushRelay.token, DeviceIdProvider.getFirebaseToken(context))
    }

    /** Runs [block] off the main thread while the main looper is idled (Firebase tasks complete on it); bounded. */
    private fun <T> onIo(block: suspend () -> T): T {
        // The block runs on an IO thread while this thread idles the main looper in 100 ms steps
        // with 20 ms pauses. The deadline is WAIT_MS plus 5 s, 35 s in all, so a
        // withTimeout(WAIT_MS) inside the block ends first with its own exception.
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        val deadline = System.currentTimeMillis() + WAIT_MS + 5_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("timed out", job.isCompleted)
        // The job has completed, so runBlocking returns at once with its value or rethrows the
        // block's exception.
        return runBlocking { job.await() }
    }

    private fun assertAudio(url: String) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            assertEquals(url, 200, connection.responseCode)
            val bytes = connection.inputStream.use { it.readBytes() }
            // orEmpty turns a missing content type into a failed assertion rather than a
            // NullPointerException.
            assertTrue("${connection.contentType} of $url", connection.contentType.orEmpty().startsWith("audio/"))
            assertTrue("${bytes.size} bytes at $url", bytes.size > 1000)
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Sends one JSON POST with the auth, package and device headers and returns just the status
     * code; the response body is not read.
     */
    private fun post(path: String, json: String, deviceId: String): Int {
        val connection = URL(StandInServer.baseUrl + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Authorization", "Bearer push-tests")
            connection.setRequestProperty("package-name", context.packageName)
            connection.setRequestProperty("X-Device-Id", deviceId)
            connection.outputStream.use { it.write(json.toByteArray()) }
            // Reading responseCode sends the request and waits for the status line.
            return connection.responseCode
        } finally {
            connection.disconnect()
        }
    }

    private fun resetSingletons() {
        // Sets a static field to null by reflection; set(null, ...) works only for static fields,
        // so each named field must be static.
        fun clear(owner: Class<*>, field: String) =
            owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        clear(AppDatabase::class.java, "instance")
        (AppDatabase::class.java.getDeclaredField("isInitializing").apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        clear(MusicRepository::class.java, "instance")
        clear(VideoResultManager::class.java, "instance")
        clear(AppPreferences::class.java, "INSTANCE")
        clear(PaywallManager::class.java, "INSTANCE")
        clear(DeviceIdStore::class.java, "instance")
    }
}

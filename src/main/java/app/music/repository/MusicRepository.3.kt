package app.music.repository

import android.content.Context
import android.net.Uri
import android.util.Log

import com.zenmevia.aimusic.api.model.CreateLyricsRequest
import com.zenmevia.aimusic.api.model.ModelRequestBase
import com.zenmevia.aimusic.api.model.SampleSongsResponse
import com.zenmevia.aimusic.api.model.SongHistoryItem
import com.zenmevia.aimusic.database.AppDatabase
import com.zenmevia.aimusic.messaging.BaseStoreManager
import com.zenmevia.aimusic.messaging.MusicResponse
import com.google.gson.Gson
import com.google.gson.JsonObject

import app.song.dao.SongResultDao
import app.song.dao.SplitStemDao
import app.song.model.SongEntity

import app.paywall.PaywallManager

import api.ApiClient

import app.util.DateUtils
import app.util.DeviceIdProvider
import app.util.FirebaseAuthHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class MusicRepository private constructor(
    private val context: Context,
    private val songDao: SongResultDao
) : BaseStoreManager(context) {

    private val paywall: PaywallManager by lazy {
        PaywallManager.getInstance(context)
    }

    private val splitStemDao: SplitStemDao by lazy {
        AppDatabase.getInstance(context).splitStemDao()
    }

    suspend fun refreshSongs() = withContext(Dispatchers.IO) {

    }

    private var uri: Uri? = null

    suspend fun checkTaskPrompt(taskId : String) : String? {
        return try {
            val data = fetchGeneratedUrl(taskId)
            // Gives the prompt of the first result entry, or null if any step of the chain is
            // missing.
            data?.data?.task?.result?.data?.firstOrNull()?.prompt
        }
        catch (e : Exception)
        {
            Log.e("MusicRepository" , "check status of task failed : ${e.message}")
            e.printStackTrace()
            null
        }
    }

    suspend fun fetchGeneratedUrl(taskId: String?): MusicResponse? {
        // A null or blank id returns null before sign-in is attempted.
        if (taskId.isNullOrBlank()) return null
        val appName = context.packageName
        // Sign-in and the device id lookup sit outside the try, so their failures reach the
        // caller.
        val token = FirebaseAuthHelper.awaitSignIn()
        val authHeader = "Bearer $token"
        val deviceId = withContext(Dispatchers.IO) { DeviceIdProvider.getDeviceId(context) }
        return try {
            val response = ApiClient.musicService().getTaskStatus(
                authHeader,
                appName,
                deviceId,
                taskId
            )
            response.body()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // Returns the prompt itself when no lyrics could be produced.
    suspend fun pollLyrics(prompt: String): String {
        // Without a task id, the prompt is returned and no polling happens.
        val taskId = generateLyrics(prompt) ?: return prompt
        val appName = context.packageName
        val token = FirebaseAuthHelper.awaitSignIn()
        val authHeader = "Bearer $token"
        val deviceId = withContext(Dispatchers.IO) { DeviceIdProvider.getDeviceId(context) }

        var attempt = 0
        // With 50 attempts 1000 ms apart, the wait is about 50 seconds plus request time before
        // the prompt is returned.
        val maxAttempts = 50
        val delayMs = 1000L

        while (attempt < maxAttempts) {
            try {
                val response = ApiClient.musicService().getTaskStatus(
                    authHeader,
                    appName,
                    deviceId,
                    taskId
                )
                val body = response.body()

                // An HTTP error or an empty body stops polling at once instead of retrying.
                if (!response.isSuccessful || body == null) {
                    Log.e("MusicRepository", "check lyrics failed : ${response.code()} / ${response.message()}")
                    return prompt
                }

                val status = body.data?.task?.status
                Log.d("MusicRepository", "Lyrics status : $status")

                // Any other status, including a failed one, keeps polling until the attempts run
                // out.
                if (status == "completed") {
                    val text = body.data?.task?.result?.data
                        ?.firstOrNull { !it.text.isNullOrBlank() && it.text != "[Instrumental]" }
                        ?.text
                    Log.d("MusicRepository", "generated Lyrics : $text")
                    return text ?: prompt
                }

                Log.e("MusicRepository", "checkLyrics attempt ${attempt + 1}: status=$status, retrying...")
                delay(delayMs)
            } catch (e: Exception) {
                Log.e("MusicRepository", "checkLyrics network error: ${e.message}")
                return prompt
            }

            attempt++
        }
        return prompt
    }

    suspend fun generateLyrics(prompt: String): String? {
        val appId = context.packageName
        val token = FirebaseAuthHelper.awaitSignIn()
        val authHeader = "Bearer $token"
        val deviceId = withContext(Dispatchers.IO) { DeviceIdProvider.getDeviceId(context) }
        return try {
            val service = ApiClient.musicService()
            val request = CreateLyricsRequest(prompt, appId, null, "generate_lyrics")
            val response = service.createLyrics(
                authHeader,
                appId,
                deviceId,
                request
            )

            if (response.isSuccessful) {
                val body = response.body()
                // The body is read once as a raw string and parsed by hand. A missing data or
                // taskId gives null, and a JSON null taskId throws into the catch below.
                val raw = body?.string()
                val json = Gson().fromJson(raw, JsonObject::class.java)
                val taskId = json?.getAsJsonObject("data")?.get("taskId")?.asString
                return taskId
            } else {
                Log.e("MusicRepository", "Lyrics generation failed: ${response.code()} / ${response.message()}")
                null
            }
        } catch (e: Exception) {
            Log.e("MusicRepository", "Lyrics generation error: ${e.message}")
            null
        }
    }

    suspend fun fetchHistoryDb() : Boolean {

        // When the flag is already set, this returns true without any network call.
        if (storePreferences().isHistoryFetched()) {
            return true
        }
        Log.d("MusicRepository", "fetchHistoryDb: fetch started")
        val token = FirebaseAuthHelper.awaitSignIn()
        val authHeader = "Bearer $token"
        val deviceId = DeviceIdProvider.getDeviceId(context)

        return try {
            val result = ApiClient.musicService().getSongHistory(
                authHeader,
                context.packageName,
                deviceId
            )
            val response = result.body()
            if (!result.isSuccessful || response == null) {
                Log.e(
                    "MusicRepository",
                    "response is not successful : ${result.code()} / ${result.message()}"
                )
                // An unsuccessful response returns false. A successful response with a null body
                // returns true, and nothing is written.
                result.isSuccessful
            }
            else {
                Log.d("MusicRepository" , "remote songs are taken")

                val localDao = songDao
                val remoteHistoryMapping = (response.data ?: emptyList())
                    .asSequence()
                    .filter { hasTaskId(it) }
                    .mapIndexed { index, item -> item.toHistoryEntity(index) }
                    .toList()

                Log.d("MusicRepository" , "mapping history for songs are started")

                for (item in remoteHistoryMapping)
                {
                    // Rows are matched by taskId, not by the index-based id.
                    val dbSong = localDao.findByTaskId(item.taskId)
                    if (dbSong == null) {
                        localDao.insertSong(item)
                    } else {
                        // The copy keeps the local row's id and every field not listed here.
                        val updated = dbSong.copy(
                            songUrl = item.songUrl,
                            title = item.title,
                            artworkUrl = item.artworkUrl,
                            duration = item.duration,
                            date = item.date,
                            isCompleted = "Success"
                        )
                        localDao.updateSongs(updated)
                    }
                }
                Log.d("MusicRepository" , "mapping history for songs are completed")

                result.isSuccessful
            }
        }
        catch (e: Exception)
        {
            Log.e("MusicRepository" , "fetchHistoryDb: error : ${e.message}")
            false
        }
    }

    suspend fun fetchSampleSongs(): Boolean {
        if (storePreferences().isSampleSongsFetched()) {
            return true
        }
        return try {
            val remoteSampleMapping = ApiClient.sampleService().getSampleSongs().map {
                with(SampleSongsResponse) { it.toSongEntity() }
            }
            for (i in remoteSampleMapping) {
                // Songs are deduplicated by title, so a sample whose title matches an existing row
                // is skipped.
                val exists = songDao.existsByTitle(i.title)
                if (!exists) songDao.addSong(i)
            }
            // The flag is set only after every insert succeeds. After a failure, the next run
            // retries and skips the titles already added.
            storePreferences().setSampleSongsFetched(true)
            Log.d("MusicRepository", "fetchSampleSongs: sample songs are added to db")
            true
        } catch (e: Exception) {
            Log.e("MusicRepository", "fetchSampleSongs: error : ${e.message}")
            false
        }
    }

    suspend fun refreshSampleSongs(): Boolean {
        if (storePreferences().isRefreshSampleSongsFetched()) {
            return true
        }
        return try {
            val remoteSampleMapping = ApiClient.sampleService().getRefreshSampleSongs().map {
                with(SampleSongsResponse) { it.toSongEntity(true) }
            }
            for (i in remoteSampleMapping) {
                val exists = songDao.existsByTitle(i.title)
                if (!exists) songDao.addSong(i)
            }
            storePreferences().setRefreshSampleSongsFetched(true)
            Log.d("MusicRepository", "fetchSampleSongs: sample songs are added to db")
            true
        } catch (e: Exception) {
            Log.e("MusicRepository", "fetchSampleSongs: error : ${e.message}")
            false
        }
    }

    suspend fun runCustom(
        modelRequestBase: ModelRequestBase,
        onStatusUpdate: suspend (ModelRequestBase) -> Unit
    ) {
        withContext(Dispatchers.IO) {
            // The callback runs on the IO dispatcher, not the caller's.
            onStatusUpdate(modelRequestBase)
        }
    }

    suspend fun fetchSongDetail(id: String): SongEntity? {
        return withContext(Dispatchers.IO) {
            songDao.findSong(id)
        }
    }

    companion object {
        private var instance: MusicRepository? = null

        @Synchronized
        fun getInstance(context: Context, songDao: SongResultDao ): MusicRepository {
            // Only the first call creates the instance. Later calls ignore their arguments and
            // return it.
            return instance ?: MusicRepository(context, songDao).also { instance = it }
        }
    }
    private fun hasTaskId(item: SongHistoryItem): Boolean = !item.taskId.isNullOrBlank()

    // Uses the last audio file that has a URL; fails when the list has none.
    private fun SongHistoryItem.toHistoryEntity(index: Int): SongEntity {

        // A null audioFiles list gives a null songUrl, but a list with no usable URL makes last
        // throw. That exception ends fetchHistoryDb with false, after earlier items have already
        // been written.
        val validUrl = this.audioFiles?.last { !it.url.isNullOrBlank() }

        return SongEntity(
            id = index,
            songUrl = validUrl?.url,
            title = this.title,
            artworkUrl = this.coverImageUrl,
            duration = this.duration,
            date = this.createdAt?.let { DateUtils.parseToMillis(it) },
            type = "CREATE_DESCRIBE",
            taskId = this.taskId,
            isCompleted = "Success"
        )
    }

}

/*
 * Keeps the local song table in step with a remote music-generation service and sends generation,
 * lyrics, history and sample requests to it, as one shared instance built on BaseStoreManager.
 * Each authenticated call first waits for a sign-in token, then sends it as a Bearer header
 * together with the package name and a device id. generateSongs inserts a placeholder row marked
 * Generating, picks the network call by the request's runtime type, then rewrites that row with
 * the returned task id and status and reports failures through a callback, while split-stem
 * results go to their own table. History and sample downloads are skipped when a flag in store is
 * already set, and they merge rows by task id or by title so that repeated runs add no duplicates.
 * pollLyrics builds on generateLyrics and the status call to turn a prompt into lyrics text.
 */
package app.music.repository

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.util.Log
import api.ApiClient
import app.util.DeviceIdProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.zenmevia.aimusic.api.model.CreateLyricsRequest
import com.zenmevia.aimusic.api.model.GenerateFromHumRequest
import com.zenmevia.aimusic.api.model.GenerateFromImageRequest
import com.zenmevia.aimusic.api.model.GenerateMusicRequest
import com.zenmevia.aimusic.api.model.ModelRequestBase
import com.zenmevia.aimusic.api.model.OtherVocal
import com.zenmevia.aimusic.api.model.SampleSongsResponse
import com.zenmevia.aimusic.api.model.SeparateVocalRequest
import com.zenmevia.aimusic.api.model.SongHistoryItem
import com.zenmevia.aimusic.api.model.SplitStemRequest
import com.zenmevia.aimusic.api.model.UploadCoverRequest
import com.zenmevia.aimusic.api.model.VoiceCloneRequest
import com.zenmevia.aimusic.api.model.VoiceTrainRequest
import com.zenmevia.aimusic.database.AppDatabase
import com.zenmevia.aimusic.database.model.SplitStemEntity
import com.zenmevia.aimusic.messaging.BaseStoreManager
import com.zenmevia.aimusic.messaging.MusicResponse
import com.google.gson.Gson
import com.google.gson.JsonObject

import app.song.dao.SongResultDao
import app.song.dao.SplitStemDao
import app.song.model.SongEntity

import app.paywall.PaywallManager

import app.resources.StringIds
import app.util.AppPreferences
import app.util.FirebaseAuthHelper
import app.util.parseInstantMillis

import java.io.File
import java.util.UUID
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

// این مخزن، داده‌های موسیقی را از ApiClient دریافت می‌کند.
// وابسته به ApiClient و DeviceIdProvider
class MusicRepository private constructor(
    private val context: Context,
    private val songDao: SongResultDao
) : BaseStoreManager(context) {

    /**
     * Created on first use, so building the repository does not touch the paywall; generateSongs
     * asks it to refresh the profile after a request that ends without an exception.
     */
    private val paywall: PaywallManager by lazy {
        PaywallManager.getInstance(context)
    }

    /**
     * Opened lazily from the app database; only the split-stem branch of generateSongs writes
     * through it, while every other result goes to songDao.
     */
    private val splitStemDao: SplitStemDao by lazy {
        AppDatabase.getInstance(context).splitStemDao()
    }

    suspend fun refreshSongs() = withContext(Dispatchers.IO) {

    }

    private var uri: Uri? = null

    /**
     * Gives the prompt of the first result item of a task, or null when the task, its result list
     * or that item's prompt is missing, or when any exception is thrown on the way, including one
     * from sign-in inside fetchGeneratedUrl.
     */
    suspend fun checkTaskPrompt(taskId : String) : String? {
        return try {
            val data = fetchGeneratedUrl(taskId)
            data?.data?.task?.result?.data?.firstOrNull()?.prompt
        }
        catch (e : Exception)
        {
            Log.e("MusicRepository" , "check status of task failed : ${e.message}")
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns the status response body for a task, or null for a null or blank id or a call that
     * throws. Sign-in and the device id lookup run before the try, so a failure there reaches the
     * caller instead of becoming null.
     */
    suspend fun fetchGeneratedUrl(taskId: String?): MusicResponse? {
        if (taskId.isNullOrBlank()) return null
        val appName = context.packageName
        val token = FirebaseAuthHelper.awaitSignIn()
        val authHeader = "Bearer $token"
        val deviceId = withContext(Dispatchers.IO) { DeviceIdProvider.getDeviceId(context) }
        return try {
            val response = ApiClient.defaultService.getSunoStatus(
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
        // A null task id from generateLyrics (HTTP failure, missing data.taskId or an exception)
        // ends polling before it starts and hands the prompt back.
        val taskId = generateLyrics(prompt) ?: return prompt
        val appName = context.packageName
        val token = FirebaseAuthHelper.awaitSignIn()
        val authHeader = "Bearer $token"
        val deviceId = withContext(Dispatchers.IO) { DeviceIdProvider.getDeviceId(context) }

        // Up to 50 status checks spaced 1000 ms apart, so a task still pending after the last
        // check falls through to return the prompt after about 50 seconds of waiting plus request
        // time.
        var attempt = 0
        val maxAttempts = 50
        val delayMs = 1000L

        while (attempt < maxAttempts) {
            try {
                val response = ApiClient.defaultService.getSunoStatus(
                    authHeader,
                    appName,
                    deviceId,
                    taskId
                )
                val body = response.body()

                // A non-2xx code or an empty body stops polling at once instead of retrying; only
                // a readable body whose status is not completed leads to another round.
                if (!response.isSuccessful || body == null) {
                    Log.e("MusicRepository", "check lyrics failed : ${response.code()} / ${response.message()}")
                    return prompt
                }

                val status = body.data?.task?.status
                Log.d("MusicRepository", "Lyrics status : $status")

                // The status must equal the literal string completed; any other value, including
                // null, counts as still pending and is retried.
                if (status == "completed") {
                    // Skips entries whose text is null, blank or exactly [Instrumental]: items
                    // [Instrumental] followed by a verse pick the verse, while a list holding only
                    // [Instrumental] gives null and so the prompt.
                    val text = body.data?.task?.result?.data
                        ?.firstOrNull { !it.text.isNullOrBlank() && it.text != "[Instrumental]" }
                        ?.text
                    Log.d("MusicRepository", "generated Lyrics : $text")
                    return text ?: prompt
                }

                Log.e("MusicRepository", "checkLyrics attempt ${attempt + 1}: status=$status, retrying...")
                delay(delayMs)
            } catch (e: kotlin.coroutines.cancellation.CancellationException) {
                // Rethrown before the general catch, so cancelling the calling coroutine,
                // including during delay, stops polling instead of being logged as a network error
                // and returning the prompt.
                throw e
            } catch (e: Exception) {
                // Any other exception, such as a network or parsing error, ends polling with the
                // prompt rather than retrying.
                Log.e("MusicRepository", "checkLyrics network error: ${e.message}")
                return prompt
            }

            attempt++
        }
        return prompt
    }

    /**
     * Starts a lyrics task and returns its id read from data.taskId in the JSON body, or null on
     * an HTTP failure, a missing field or an exception other than cancellation.
     */
    suspend fun generateLyrics(prompt: String): String? {
        val appId = context.packageName
        val token = FirebaseAuthHelper.awaitSignIn()
        val authHeader = "Bearer $token"
        val deviceId = withContext(Dispatchers.IO) { DeviceIdProvider.getDeviceId(context) }
        return try {
            // The package name serves as the app id, and the last argument is the fixed action
            // name generate_lyrics.
            val request = CreateLyricsRequest(prompt, appId, null, "generate_lyrics")
            val response = ApiClient.defaultService.createLyrics(
                authHeader,
                appId,
                deviceId,
                request
            )

            if (response.isSuccessful) {
                val body = response.body()
                val raw = body?.string()
                // An empty body yields a null string, which Gson turns into a null object, and the
                // safe calls below then return null.
                val json = Gson().fromJson(raw, JsonObject::class.java)
                // A data member that is not a JSON object, or a taskId that cannot be read as a
                // string, makes this throw, and the general catch turns that into null.
                return json?.getAsJsonObject("data")?.get("taskId")?.asString
            } else {
                Log.e("MusicRepository", "Lyrics generation failed: ${response.code()} / ${response.message()}")
                null
            }
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("MusicRepository", "Lyrics generation error: ${e.message}")
            null
        }
    }

    /**
     * Downloads the user's song history and merges it into songDao; it returns true when the store
     * flag is already set or the history was merged, and false on a non-2xx response or an
     * exception.
     */
    suspend fun fetchHistoryDb() : Boolean {

        // Returns before sign-in when the remote history flag in store is already set, so no
        // network call is made.
        if (store.isRemoteDbFetched()) {
            return true
        }
        Log.d("MusicRepository", "fetchHistoryDb: fetch started")
        val token = FirebaseAuthHelper.awaitSignIn()
        val authHeader = "Bearer $token"
        val deviceId = DeviceIdProvider.getDeviceId(context)

        return try {
            // Sends the package name, the device id and a fixed 100 as the last argument.
            val result = ApiClient.defaultService.getUserSongHistory(
                authHeader,
                context.packageName,
                deviceId, 100
            )
            val response = result.body()
            if (!result.isSuccessful || response == null) {
                Log.e(
                    "MusicRepository",
                    "response is not successful : ${result.code()} / ${result.message()}"
                )
                result.isSuccessful
            }
            else {
                Log.d("MusicRepository" , "remote songs are taken")

                val localDao = songDao
                // A null data list is treated as empty, and items with a null or blank taskId are
                // dropped first, because the merge loop needs that id to find the local row.
                val remoteHistoryMapping = (response.data ?: emptyList())
                    .asSequence()
                    .filter { hasTaskId(it) }
                    .mapIndexed { index, item -> item.toHistoryEntity(index) }
                    .toList()

                Log.d("MusicRepository" , "mapping history for songs are started")

                for (item in remoteHistoryMapping)
                {
                    // Rows are matched by taskId, not by id.
                    val dbSong = localDao.getSongResult(item.taskId)
                    // New task ids are inserted as whole rows: remote items A and B, with only A
                    // stored locally, update A's row and insert B.
                    if (dbSong == null) {
                        localDao.insertSongResult(item)
                    } else {
                        // Only audio, title, image, duration and creation time come from the
                        // server, and the status is forced to Success; every other column of the
                        // local row, such as its id, lyrics, mediaType or studioName, is kept.
                        val updated = dbSong.copy(
                            audioUrl = item.audioUrl,
                            title = item.title,
                            imageUrl = item.imageUrl,
                            duration = item.duration,
                            createTime = item.createTime,
                            status = "Success"
                        )
                        localDao.updateSongResults(updated)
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
        // Skips the download once the sample flag in store is set; that flag is written only after
        // every sample has been checked and inserted.
        if (store.isSampleSongsFetched()) {
            return true
        }
        return try {
            // Mapping runs inside the SampleSongsResponse companion scope so that its toSongEntity
            // extension is available; this call carries no auth header or device id.
            val remoteSampleMapping = ApiClient.firstProjectService.getSampleSongs().map {
                with(SampleSongsResponse) { it.toSongEntity() }
            }
            // The title is the duplicate key: a sample whose title already exists in the table is
            // not inserted again, so a rerun after a failure part way through adds only the
            // missing ones.
            for (i in remoteSampleMapping) {
                val exists = songDao.existsByTitle(i.title)
                if (!exists) songDao.insertSongResult(i)
            }
            // If any step above throws, the flag stays unset and the next call downloads again.
            store.setSampleSongsFetched(true)
            Log.d("MusicRepository", "fetchSampleSongs: sample songs are added to db")
            true
        } catch (e: Exception) {
            Log.e("MusicRepository", "fetchSampleSongs: error : ${e.message}")
            false
        }
    }

    suspend fun refreshSampleSongs(): Boolean {
        // Uses its own store flag, separate from fetchSampleSongs, and maps tutorial entries with
        // toSongEntity(true); otherwise it follows the same title check and flag order.
        if (store.isSampleTutorialSongsFetched()) {
            return true
        }
        return try {
            val remoteSampleMapping = ApiClient.firstProjectService.getSongTutorials().map {
                with(SampleSongsResponse) { it.toSongEntity(true) }
            }
            for (i in remoteSampleMapping) {
                val exists = songDao.existsByTitle(i.title)
                if (!exists) songDao.insertSongResult(i)
            }
            store.setSampleTutorialSongsFetched(true)
            Log.d("MusicRepository", "fetchSampleSongs: sample songs are added to db")
            true
        } catch (e: Exception) {
            Log.e("MusicRepository", "fetchSampleSongs: error : ${e.message}")
            false
        }
    }

    /**
     * Only moves generateSongs onto the IO dispatcher; outcomes reach the caller solely through
     * onStatusUpdate, and nothing is returned.
     */
    suspend fun runCustom(
        modelRequestBase: ModelRequestBase,
        onStatusUpdate: suspend (StoreResult) -> Unit
    ) {
        withContext(Dispatchers.IO) {
            // The request is sent and the callback runs on the IO dispatcher, not the caller's.
            generateSongs(modelRequestBase, onStatusUpdate)
        }
    }

    // Both versions of a result: the row with this task id and its "-next-option" row.
    suspend fun fetchSongDetail(id: String?): List<SongEntity> {
        return withContext(Dispatchers.IO) {
            songDao.getSongResultsByTask(id)
        }
    }

    /**
     * A single instance for the whole process, created under the synchronized getInstance.
     */
    companion object {
        private var instance: MusicRepository? = null

        @Synchronized
        fun getInstance(context: Context, songDao: SongResultDao ): MusicRepository {
            // The first call's context and DAO are kept; later calls return that same instance and
            // ignore the arguments they pass.
            return instance ?: MusicRepository(context, songDao).also { instance = it }
        }
    }
    private fun hasTaskId(item: SongHistoryItem): Boolean = !item.taskId.isNullOrBlank()

    // Uses the last audio file that has a URL; gives a null audioUrl when the list has none.
    private fun SongHistoryItem.toHistoryEntity(index: Int): SongEntity {

        // A null audioFiles list or a list with no usable URL gives a null audioUrl.
        val validUrl = this.audioFiles?.lastOrNull { !it.url.isNullOrBlank() }

        // Every history row is tagged CREATE_DESCRIBE with status Success, and createdAt is parsed
        // to epoch millis, staying null when absent; id 0 only matters on insert, since an
        // existing row is updated through a copy of the local one.
        return SongEntity(
            id = 0,
            audioUrl = validUrl?.url,
            title = this.title,
            imageUrl = this.coverImageUrl,
            duration = this.duration,
            createTime = this.createdAt?.let { parseInstantMillis(it) },
            mediaType = "CREATE_DESCRIBE",
            taskId = this.taskId,
            status = "Success"
        )
    }

    // دریافت deviceID برای شناسایی دستگاه
    private suspend fun fetchDeviceId(): String = withContext(Dispatchers.IO) {
        DeviceIdProvider.getDeviceId(context)
    }

    /**
     * Returns an empty list on any exception, so callers cannot tell a failed call from an empty
     * answer.
     */
    suspend fun getOtherVocals(): List<OtherVocal> = withContext(Dispatchers.IO) {
        try {
            ApiClient.secondProjectService.getOtherVocals()
        } catch (ex: Exception) {
            Log.e("MusicRepository", "getOtherVocals: ${ex.message}")
            emptyList()
        }
    }

    /**
     * Runs one generation request from start to end: placeholder row, an authenticated call chosen
     * by request type, response parsing, the row or split-stem update, and a callback for an HTTP
     * failure or exception. A successful response with a task id sends no callback from here
     * unless a later step throws.
     */
    suspend fun generateSongs(requestModel: ModelRequestBase, onResult: suspend (StoreResult) -> Unit) {
        // This value becomes the row's mediaType. SPLIT_STEM also sends results to splitStemDao
        // instead of songDao.
        val createtype = when (requestModel) {
            is GenerateMusicRequest -> if (requestModel.studioName == "CHANGE_GENRE") "CHANGE_GENRE" else "CREATE_DESCRIBE"
            is GenerateFromHumRequest -> "HUM"
            is SeparateVocalRequest -> if (requestModel.studioName == "VOCAL_REMOVAL") "VOCAL_REMOVER" else "INSTRUMENT_EXTRACTOR"
            is GenerateFromImageRequest -> "CREATE_IMAGE"
            is SplitStemRequest -> "SPLIT_STEM"
            is UploadCoverRequest, is VoiceTrainRequest, is VoiceCloneRequest -> "AI_COVER"
            else -> "CREATE_DESCRIBE"
        }

        // 기본 엔티티 생성
        var entity = SongEntity(
            audioUrl = null, title = null, imageUrl = null, duration = null,
            createTime = System.currentTimeMillis(),
            mediaType = createtype,
            status = "Generating",
            studioName = when (requestModel) {
                is GenerateMusicRequest -> requestModel.studioName
                is SeparateVocalRequest -> requestModel.studioName
                is SplitStemRequest -> requestModel.studioName
                else -> null
            }
        )

        // Everything from sign-in onward sits in this try, so a failure in any step, including
        // reading files or decoding the image, ends in the catch below, which writes ERROR_UNKNOWN
        // onto entity and sends an ErrorResult.
        try {
            val pkg = context.packageName
            val jwt = FirebaseAuthHelper.awaitSignIn()
            val authToken = "Bearer $jwt"
            val deviceId = withContext(Dispatchers.IO) { DeviceIdProvider.getDeviceId(context) }
            // A null token is allowed: the JSON requests copy it in as is, while the multipart
            // requests send an empty text part in its place.
            val firebaseToken = DeviceIdProvider.getFirebaseToken(context.applicationContext)

            // The generated row id becomes id, so the later updateSongResults calls change this
            // same row. Split-stem requests get no placeholder row.
            if (createtype != "SPLIT_STEM") {
                val newId = songDao.insertSongResult(entity)
                entity = entity.copy(id = newId.toInt())
            }


            // For a non-instrumental music request the prompt becomes the row's lyrics, while an
            // instrumental one keeps the placeholder's lyrics; this stays in memory until the
            // update after the call.
            if (requestModel is GenerateMusicRequest) {
                entity = entity.copy(
                    lyrics = if (requestModel.instrumental) entity.lyrics else requestModel.prompt
                )
            }

            val service = ApiClient.defaultService
            // The branch chosen here must agree with createtype above: a request type with no
            // branch falls to else and throws, so it is stored as ERROR_UNKNOWN even though
            // createtype gave it CREATE_DESCRIBE.
            val response = when (requestModel) {
                is UploadCoverRequest -> {
                    service.uploadCover(
                        authToken,
                        pkg,
                        deviceId,
                        requestModel.copy(firebaseToken = firebaseToken)
                    )
                }

                is SeparateVocalRequest -> {
                    // Title, image and studio name go into the in-memory row before the call, so
                    // they are saved both on an HTTP failure and in the catch.
                    entity = entity.copy(
                        title = requestModel.title,
                        imageUrl = requestModel.image,
                        studioName = requestModel.studioName
                    )
                    service.separateVocal(
                        authToken,
                        pkg,
                        deviceId,
                        requestModel.copy(firebaseToken = firebaseToken)
                    )
                }

                is SplitStemRequest -> {
                    service.splitStem(
                        authToken,
                        pkg,
                        deviceId,
                        requestModel.copy(firebaseToken = firebaseToken)
                    )
                }

                is GenerateFromImageRequest -> {
                    uri = requestModel.imageUri
                    // The image arrives as Base64 text and is decoded to raw bytes for a JPEG form
                    // part; text that is not valid Base64 throws and ends in the catch.
                    val imageBytes = Base64.decode(requestModel.image, Base64.DEFAULT)
                    val imagePart = imageBytes.let {
                        val body = RequestBody.create("image/jpeg".toMediaTypeOrNull(), it)
                        MultipartBody.Part.createFormData(
                            "image",
                            "image.jpg",
                            body
                        )
                    }

                    val promptBody =
                        RequestBody.create("text/plain".toMediaTypeOrNull(), requestModel.prompt)
                    val styleBody =
                        RequestBody.create("text/plain".toMediaTypeOrNull(), requestModel.style)
                    // A null title sends no title part at all, while the hum branch sends an empty
                    // string instead.
                    val titleBody =
                        requestModel.title?.let {
                            RequestBody.create(
                                "text/plain".toMediaTypeOrNull(),
                                it
                            )
                        }
                    val modelNameBody =
                        RequestBody.create("text/plain".toMediaTypeOrNull(), requestModel.model)
                    val packageNameBody =
                        RequestBody.create("text/plain".toMediaTypeOrNull(), requestModel.packageName)
                    val firebaseTokenBody = firebaseToken?.let {
                        RequestBody.create("text/plain".toMediaTypeOrNull(), it)
                    } ?: "".toRequestBody()


                    service.generateSunoFromImage(
                        authToken,
                        pkg,
                        deviceId,
                        imagePart,
                        promptBody,
                        styleBody,
                        titleBody,
                        modelNameBody,
                        packageNameBody,
                        firebaseTokenBody,
                    )
                }

                is GenerateFromHumRequest -> {
                    val audioFile = File(requestModel.audioFilePath)
                    // The whole audio file is read into memory and sent as audio/mpeg under its
                    // own file name; a missing or unreadable path throws into the catch.
                    val audioRequestBody = audioFile.readBytes().toRequestBody("audio/mpeg".toMediaTypeOrNull())
                    val audioPart = MultipartBody.Part.createFormData(
                        "audio",
                        audioFile.name,
                        audioRequestBody
                    )

                    val styleBody =
                        RequestBody.create("text/plain".toMediaTypeOrNull(), requestModel.style.orEmpty())
                    val titleBody =
                        RequestBody.create("text/plain".toMediaTypeOrNull(), requestModel.title.orEmpty())
                    val negativeTagsBody =
                        RequestBody.create("text/plain".toMediaTypeOrNull(), requestModel.negativeTags)
                    val modelNameBody =
                        RequestBody.create("text/plain".toMediaTypeOrNull(), requestModel.model)
                    val packageNameBody =
                        RequestBody.create("text/plain".toMediaTypeOrNull(), requestModel.packageName)
                    val firebaseTokenBody = firebaseToken?.let {
                        RequestBody.create("text/plain".toMediaTypeOrNull(), it)
                    } ?: "".toRequestBody()

                    service.generateSunoFromHum(
                        authToken,
                        pkg,
                        deviceId,
                        audioPart,
                        styleBody,
                        titleBody,
                        negativeTagsBody,
                        modelNameBody,
                        requestModel.instrumental,
                        true,
                        packageNameBody,
                        firebaseTokenBody
                    )

                }

                is GenerateMusicRequest -> {
                    service.generateSuno(
                        authToken,
                        pkg,
                        deviceId,
                        requestModel.copy(firebaseToken = firebaseToken)
                    )
                }

                is VoiceTrainRequest -> {
                    // Both files are read whole and sent as separate parts named voice and audio,
                    // next to the voice name and the token as text parts.
                    val voiceFile = File(requestModel.voiceFilePath)
                    val recFile = File(requestModel.recordedSongFilePath)
                    val voicePart =
                        MultipartBody.Part.createFormData(
                            "voice",
                            voiceFile.name,
                            voiceFile.readBytes().toRequestBody("audio/mpeg".toMediaTypeOrNull())
                        )
                    val recPart =
                        MultipartBody.Part.createFormData(
                            "audio",
                            recFile.name,
                            recFile.readBytes().toRequestBody("audio/mpeg".toMediaTypeOrNull())
                        )
                    service.trainSunoVoice(
                        authToken,
                        pkg,
                        deviceId,
                        requestModel.voiceName.toRequestBody("text/plain".toMediaTypeOrNull()),
                        (firebaseToken ?: "")
                            .toRequestBody("text/plain".toMediaTypeOrNull()),
                        voicePart,
                        recPart
                    )

                }

                is VoiceCloneRequest -> {
                    val audioFile = File(requestModel.audioFilePath)
                    val audioPart = MultipartBody.Part.createFormData(
                        "audio",
                        audioFile.name,
                        audioFile.readBytes().toRequestBody("audio/mpeg".toMediaTypeOrNull())
                    )
                    // Besides the model name and token, two fixed text values are sent as form
                    // fields ahead of the audio part.
                    service.cloneVoice(
                        authToken,
                        pkg,
                        deviceId,
                        "rvc".toRequestBody("text/plain".toMediaTypeOrNull()),
                        "uvr_inference".toRequestBody("text/plain".toMediaTypeOrNull()),
                        requestModel.modelName.toRequestBody("text/plain".toMediaTypeOrNull()),
                        (firebaseToken ?: "")
                            .toRequestBody("text/plain".toMediaTypeOrNull()),
                        audioPart
                    )
                }

                else -> throw IllegalArgumentException("Invalid request type")
            }
            // Written after the call returns, with both tokens left out, while the request model
            // and the device id are printed as they are.
            Log.d(
                "MusicRepository",
                "generateSongs: request : firebaseToken = {<redacted>}\n$requestModel\n deviceID : $deviceId\n jwt : <redacted>\n packageName : $pkg"
            )
            // A failed HTTP call gives a null task id, while a successful one must carry
            // data.taskId or throw.
            val taskResult: Pair<String?, SongEntity.GenerationStatus> = if (!response.isSuccessful) {
                Log.e("MusicRepository", "Generate music failed: ${response.errorBody()?.string()}")
                // The HTTP code selects the GenerationStatus entry whose code matches it: a 402
                // maps to whichever entry declares 402, and a code with no entry maps to
                // ERROR_UNKNOWN. That entry's name later becomes the row status.
                val status = SongEntity.GenerationStatus.entries.find { it.code == response.code() }
                    ?: SongEntity.GenerationStatus.ERROR_UNKNOWN
                Pair(null, status)
            } else {
                val json = response.body()?.string()
                // A null or non-JSON body, a missing data object or a missing taskId makes these
                // lines throw, so a 2xx reply without a task id is handled by the catch as
                // ERROR_UNKNOWN.
                val dataObject: JsonObject = Gson().fromJson(json, JsonObject::class.java)["data"]
                    .asJsonObject

                val taskId = dataObject["taskId"].asString


                // A voice training reply may also carry modelId, which is saved in preferences
                // under the voice file's name; a reply without it saves nothing.
                if (requestModel is VoiceTrainRequest) {
                    dataObject["modelId"]?.asString?.let { modelId ->
                        AppPreferences.getInstance(context)
                            .setVoiceModelId(File(requestModel.voiceFilePath).name, modelId)
                    }
                }

                Pair(taskId, SongEntity.GenerationStatus.Generating)
            }
            val taskId = taskResult.first
            val status = taskResult.second

            // A missing task id maps the HTTP status to the matching store result
            val storeResult = if (taskId == null && response.code() == 403) {
                StoreResult.ForbiddenResult(BaseStoreManager.MediaType.MUSIC)
            } else if (taskId == null && response.code() == 402) {
                StoreResult.PaymentRequiredResult(BaseStoreManager.MediaType.MUSIC)
            } else if (taskId == null && !response.isSuccessful) {
                StoreResult.ErrorResult(
                    context.getString(StringIds.unknown_error),
                    BaseStoreManager.MediaType.MUSIC
                )
            } else {
                null
            }
            // Only failed responses produce a result here, and the order of the checks above sends
            // a 403 to ForbiddenResult and a 402 to PaymentRequiredResult before the general
            // error.
            if (storeResult != null) {
                onResult(storeResult)
            }

            // Split-stem work writes a new row to its own table instead of updating a placeholder,
            // since none was inserted for it.
            if (createtype == "SPLIT_STEM") {
                // Nothing is stored when the call failed and the id is null; the new row keeps the
                // request's taskId and the returned one side by side, with title, image, status
                // name and type.
                if (taskId != null && !taskId.isBlank() && requestModel is SplitStemRequest) {
                    splitStemDao.insertSplitStem(
                        SplitStemEntity(
                            requestModel.taskId,
                            taskId,
                            requestModel.title,
                            requestModel.image,
                            status.name,
                            createtype,
                            createdAt = System.currentTimeMillis()
                        )
                    )
                }
            } else {
                // Rewrites the placeholder row with the task id and status name; after an HTTP
                // failure the id stays null and the status is the matched GenerationStatus name,
                // so the row shows the kind of failure.
                val updatedEntity = entity.copy(taskId = taskId, status = status.name)
                songDao.updateSongResults(updatedEntity)
                Log.d("MusicRepository", "generateSongs: $updatedEntity")
            }

            // Runs after successful and failed HTTP responses alike, but is skipped when an
            // exception reaches the catch.
            paywall.refreshProfile()

        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            // The caller's scope went away (its page closed): no failure, the row keeps what the push stored.
            throw e
        } catch (e: Exception) {
            Log.e("MusicRepository", "Exception during music generation", e)
            // Split-stem requests have no placeholder row, so only the callback reports their
            // failure.
            if (createtype != "SPLIT_STEM") {
                // The in-memory entity never receives a task id inside the try (only updatedEntity
                // does), so unless SongEntity's default supplies one, a random UUID is written as
                // the row's task id.
                songDao.updateSongResults(
                    entity.copy(
                        status = "ERROR_UNKNOWN",
                        taskId = entity.taskId ?: UUID.randomUUID().toString()
                    )
                )
            }
            // Every exception other than cancellation ends with a generic ErrorResult, split-stem
            // requests included.
            onResult(
                StoreResult.ErrorResult(
                    context.getString(StringIds.unknown_error),
                    BaseStoreManager.MediaType.MUSIC
                )
            )
            e.printStackTrace()
        }
    }
}

/*
 * Coordinates video-clip results between a local database DAO, remote API services and on-disk
 * storage, and is shared as one process-wide instance. Reads come out of the DAO as Flows (all
 * results, one task, or a status), and writes go through upsertAll and delete, so background
 * updates reach the same observers. startGeneration uploads an image, optional audio and text
 * fields, then stores the returned trigger id as a new row. Later calls such as
 * updateTaskProgress, downloadVideo and syncTaskResult find that row again by taskId. The sample
 * and history imports are guarded by flags read from the inherited store, and the sample import
 * sets its flag after a full successful pass.
 */
package app.videoresult

import android.content.Context
import android.util.Log
import api.ApiClient
import app.music.repository.StoreResult
import app.paywall.PaywallManager
import app.resources.StringIds
import app.util.DeviceIdProvider
import app.util.FirebaseAuthHelper
import app.video.VideoPlayerController
import com.zenmevia.aimusic.api.model.SampleVideosResponse
import com.zenmevia.aimusic.api.model.VideoHistoryItem
import com.zenmevia.aimusic.database.AppDatabase
import com.zenmevia.aimusic.messaging.BaseStoreManager
import com.zenmevia.aimusic.messaging.BaseStoreManager.MediaType
import com.zenmevia.aimusic.ui.video_clip.format.VideoStyleFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/**
 * The private constructor forces use of getInstance; the superclass gets the same context and
 * supplies the store that holds the fetch flags.
 */
class VideoResultManager private constructor(context: Context) : BaseStoreManager(context) {
    /**
     * All persistence goes through this DAO, and the Flows below come straight from it, so every
     * upsert or delete made here reaches their collectors.
     */
    private val repository = AppDatabase.getInstance(context).getSyncDao()
    private val packageName = context.packageName
    /**
     * The device id is read once, at construction, and is sent as appKey with each of the three
     * authenticated requests.
     */
    private val appKey = DeviceIdProvider.getDeviceId(context)
    /**
     * Both error texts are resolved from string resources only when first needed.
     */
    private val blankPathError by lazy { pathBlankErrorText(context) }
    private val multiPartError by lazy { multiPartErrorText(context) }
    private val TAG = "VideoResultManager"
    private val appContext = context.applicationContext

    companion object {
        /**
         * Holds the first instance created; later getInstance calls ignore their context argument.
         */
        private var instance: VideoResultManager? = null

        /**
         * Synchronization keeps two threads from each constructing a manager on first access.
         */
        @Synchronized
        fun getInstance(context: Context): VideoResultManager =
            instance ?: VideoResultManager(context).also { instance = it }

        private val TEXT_PLAIN = "text/plain".toMediaType()

        private fun multiPartErrorText(context: Context) =
            context.getString(StringIds.file_multi_part_error)

        private fun pathBlankErrorText(context: Context) =
            context.getString(StringIds.file_path_blank_error)

        /**
         * True only for an exact match with this one string; null or any other value gives false.
         */
        fun isClipAbEnabled(v: String?): Boolean {
            return v == "gallador_clip_and_10"
        }

        /**
         * History items lacking a trigger id or a video URL are dropped; taskId is the key
         * findTask and the observers use, and downloadVideo returns early without a URL.
         */
        private fun isValidHistoryItem(item: VideoHistoryItem): Boolean =
            !item.triggerId.isNullOrBlank() &&
                    !item.videoUrl.isNullOrBlank()

        /**
         * The title uses the item's position in the filtered list, so the third valid item becomes
         * "Video(2)"; status is always Success, and the null check lets the URL pass as non-null.
         */
        private fun toVideoClipResult(index: Int, item: VideoHistoryItem): VideoResult? {
            val url = item.videoUrl ?: return null

            return VideoResult.create(
                title = "Video($index)",
                videoUrl = url,
                taskId = item.triggerId,
                status = "Success",
                createTime = item.createdAt,
                workflow = item.workflow
            )
        }
    }

    /**
     * An empty list means the styles are not loaded yet, which getVideoStyles checks before
     * calling the API.
     */
    private val _styles = MutableStateFlow<List<VideoStyleFormat>>(emptyList())
    val styles: StateFlow<List<VideoStyleFormat>> = _styles.asStateFlow()
    private fun getFirebaseToken(): String? {
        return DeviceIdProvider.getFirebaseToken(appContext)
    }

    private val remoteService by lazy {
        PaywallManager.getInstance(appContext)
    }
    /**
     * Downloaded clips are written under the app's private files directory.
     */
    private val resultsDir = "${context.filesDir.absolutePath}/VideoClipResults"
    private val localStore by lazy { VideoPlayerController(appContext) }
    val historyFlow: Flow<List<VideoResult>> = repository.observeAll()
    fun observeTask(taskId: String): Flow<VideoResult?> =
        repository.observeByTaskId(taskId)

    /**
     * Defaults to Generating, which gives the tasks still in progress.
     */
    fun observeStatus(status: String = "Generating"): Flow<List<VideoResult>> =
        repository.observeByState(status)

    /**
     * Runs on IO; a failure is only logged and leaves the list empty, so the next call tries
     * again.
     */
    suspend fun getVideoStyles() = withContext(Dispatchers.IO) {

        if (_styles.value.isNotEmpty()) return@withContext // already loaded
        try {
            val list = ApiClient.firstProjectService.getVideoStyles(1, "VIDEO_CLIP")
            _styles.value = list
        } catch (e: Exception) {
            Log.e("VideoRepository", "getVideoStyles error: ${e.message}")
        }
    }

    /**
     * Returns true at once when the flag is set. Otherwise each tutorial is mapped to a row and
     * inserted only if its title is not stored yet, so a rerun after an earlier partial failure
     * adds no duplicates. The flag is set only after all inserts finish, and any exception returns
     * false with the flag left unset.
     */
    suspend fun fetchSampleVideos(): Boolean {
        if (store.isSampleVideoFetched()) return true

        return try {
            val remoteVideos =
                ApiClient.firstProjectService.getVideoTutorials()

            val videoEntity = remoteVideos
                .map { item ->
                    with(SampleVideosResponse) { item.toTaskItem() }
                }

            videoEntity.forEach { p ->
                if (!repository.existsByTitle(p.title)) {
                    repository.upsertAll(p)
                }
            }

            Log.d(
                TAG,
                "fetchSampleVideos: sample videos are added to db size: ${remoteVideos.size}"
            )

            store.setSampleVideoFetched(true)

            true
        } catch (e: Exception) {
            Log.e(TAG, "fetchSampleVideos: error : ${e.message}")
            false
        }
    }

    /**
     * Every early exit calls the callback, which may be null, with an ErrorResult tagged
     * VIDEO_CLIP before returning; success reports the new trigger id instead.
     */
    suspend fun startGeneration(
        trackPath: String?,
        imagePath: String,
        prompt: String,
        style: String?,
        motion: String?,
        voice: String?,
        duration: Int?,
        callback: (suspend (StoreResult) -> Unit)?
    ) {
        if (imagePath.isBlank()) {
            callback?.invoke(
                StoreResult.ErrorResult(
                    blankPathError,
                    MediaType.VIDEO_CLIP
                )
            )

            Log.e(TAG, "trackPath = $trackPath / imagePath: $imagePath")
            return
        }

        // Audio is optional: a null or blank trackPath sends no song part, and a path to a missing
        // file also gives null, which is sent as no part rather than treated as an error.
        val result = trackPath?.takeIf { it.isNotBlank() }?.run {
            prepareMultipart(
                path = this,
                fieldName = "song_audio",
                mime = "audio/mpeg"
            )
        }

        val imageResult = prepareMultipart(
            path = imagePath,
            fieldName = "character_image",
            mime = "image/jpeg"
        )

        val promptBody = prompt.toRequestBody(TEXT_PLAIN)

        // Null optional fields become empty strings and a missing duration becomes "0", so every
        // text part is present in the request; resolution is fixed at 720p.
        val styleBody = (style ?: "").toRequestBody(TEXT_PLAIN)
        val motionBody = (motion ?: "").toRequestBody(TEXT_PLAIN)
        val voiceBody = (voice ?: "").toRequestBody(TEXT_PLAIN)
        val resolutionBody = "720p".toRequestBody(TEXT_PLAIN)
        val durationBody = (duration ?: 0).toString().toRequestBody(TEXT_PLAIN)
        // Without an FCM token, an empty body with no media type is sent.
        val deviceIdBody =
            getFirebaseToken()?.toRequestBody("text/plain".toMediaTypeOrNull()) ?: "".toRequestBody(null)

        // The image part is required; a missing file or a failure while building the part ends the
        // call here with the multipart error.
        if (imageResult == null) {

            callback?.invoke(
                StoreResult.ErrorResult(
                    multiPartError,
                    MediaType.VIDEO_CLIP
                )
            )

            Log.e(
                TAG,
                "trackResult == $result || imageResult == $imageResult"
            )
            return
        }

        val imageBody =
            imageResult
        // Suspends until Firebase sign-in yields a token, which is then sent as a bearer header.
        val token = FirebaseAuthHelper.awaitSignIn()
        val bearer = "Bearer $token"
        Log.d(TAG, "startGeneration")

        val call = ApiClient.defaultService.generateVideo(
            bearer,
            packageName,
            appKey,
            promptBody,
            styleBody,
            motionBody,
            voiceBody,
            resolutionBody,
            durationBody,
            deviceIdBody,
            imageBody,
            result
        )
        val response = call
        val body = response.body()

        // Failure is checked at two levels: the HTTP call itself, then the code inside the body,
        // where any value other than 200 is reported with the server's own message.
        if (response.isSuccessful && body != null) {

            if (body.code != 200) {
                Log.e(TAG, "body.msg : ${body.msg}")
                callback?.invoke(
                    StoreResult.ErrorResult(
                        body.msg, MediaType.VIDEO_CLIP
                    )
                )
                return
            }

            // Only the taskId and the prompt, stored as workflow, are known now; the row is filled
            // in later by the taskId-based updates and by downloadVideo.
            saveClips(
                VideoResult(
                    taskId = body.data.triggerId,
                    workflow = prompt
                )
            )
            Log.d(TAG, "body : $body")
            callback?.invoke(
                StoreResult.SuccessResult("", body.data.triggerId, MediaType.VIDEO_CLIP)
            )
            // The profile refresh runs after the success callback has returned.
            remoteService.refreshProfile()
        } else {
            Log.e(
                TAG,
                "response : ${response.code()}, response.message : ${response.message()}"
            )

            // An HTTP failure reuses the multipart error text instead of a message of its own.
            callback?.invoke(
                StoreResult.ErrorResult(
                    multiPartError,
                    MediaType.VIDEO_CLIP
                )
            )
        }
    }

    /**
     * Switches to IO and hands the taskId, progress and status to the DAO's conditional update.
     */
    suspend fun updateTaskProgress(taskId: String, progress: Long, status: String) =
        withContext(Dispatchers.IO) {
            repository.updateStateOlderThan(taskId, progress, status)
        }

    suspend fun updateTaskPath(taskId: String, path: String) =
        withContext(Dispatchers.IO) {
            // Reads the row and writes back a copy whose title is replaced by path; an unknown
            // taskId does nothing.
            findTask(taskId)?.let { saveClips(it.copy(title = path)) }
        }

    /**
     * Insert-or-replace of one or more rows; it does not switch dispatchers itself.
     */
    fun saveClips(vararg videoClip: VideoResult) {
        repository.upsertAll(*videoClip)
    }

    /**
     * Blocking lookup that gives null when no row matches; the callers in this class run it inside
     * Dispatchers.IO.
     */
    fun findTask(taskId: String) = repository.getByTaskId(taskId)

    /**
     * Returns null instead of throwing when the file is missing or the part cannot be built; the
     * part carries the file's own name as its filename.
     */
    private fun prepareMultipart(
        path: String,
        fieldName: String,
        mime: String
    ): MultipartBody.Part? {
        return try {
            val file = File(path)
            if (file.exists()) {
                val body = file.asRequestBody(mime.toMediaTypeOrNull())
                MultipartBody.Part.createFormData(fieldName, file.name, body)
            } else null
        } catch (e: Exception) {
            Log.e(TAG, "Error preparing part for path: $path", e)
            null
        }
    }

    /**
     * Looks up the task and, if it is found, removes it locally and asks the server to delete it.
     */
    suspend fun syncTaskResult(taskId: String) {
        withContext(Dispatchers.IO) {
            findTask(taskId)?.let {
                persistVideoResult(it)
            }
        }
    }

    /**
     * Both launches run at once inside withContext, which waits for both children before
     * returning, so the returned Job is the second launch and is already complete by then. The
     * local delete and the remote delete for the same taskId are not ordered against each other.
     */
    suspend fun persistVideoResult(videoResult: VideoResult): Job {
        return withContext(Dispatchers.IO) {
            launch {
                repository.delete(videoResult)
            }

            launch {
                val token = FirebaseAuthHelper.awaitSignIn()
                val bearer = "Bearer $token"
                Log.d(TAG, "startGeneration")

                ApiClient.defaultService.deleteGeneratedVideo(
                    bearer, packageName, appKey,
                    videoResult.taskId
                )
            }
        }
    }

    /**
     * Downloads only while the row has no saved file path, so repeated calls for one task fetch
     * once; rows without a URL are skipped. After the download the row records the returned path,
     * and its createTime is reset to the current time.
     */
    suspend fun downloadVideo(taskId: String) = withContext(Dispatchers.IO) {
        val entity = findTask(taskId) ?: return@withContext
        val videoUrl = entity.videoUrl ?: return@withContext

        if (entity.videoFilePath.isNullOrBlank()) {
            val path = localStore.downloadFile(
                videoUrl,
                File(resultsDir),
                "mp4"
            )

            saveClips(
                entity.copy(videoFilePath = path, createTime = System.currentTimeMillis())
            )
        }
    }

    /**
     * Returns true at once when the flag is set; otherwise it waits for sign-in, requests the
     * history with 100 as the last argument, keeps the valid items and upserts them.
     */
    suspend fun fetchHistory(): Boolean {
        if (store.isRemoteDbFetched()) return true

        Log.d(TAG, "fetchHistoryDb: fetch started")

        val token =
            FirebaseAuthHelper.awaitSignIn()
        val bearer = "Bearer $token"

        return try {
            val response = ApiClient.defaultService.getUserVideoHistory(
                bearer,
                packageName,
                appKey, 100
            )

            val body = response.body()

            if (response.isSuccessful && body != null) {

                Log.d(TAG, "remote videos are taken")

                val entities = body.data
                    ?.filter { isValidHistoryItem(it) }
                    ?.mapIndexedNotNull { index, item ->
                        toVideoClipResult(index, item)
                    }

                Log.d(
                    TAG,
                    "mapping history videos are completed"
                )

                // A null or empty result after filtering counts as success and returns before any
                // write.
                if (entities.isNullOrEmpty()) {
                    return true
                }

                repository.upsertAll(*entities.toTypedArray())


                Log.d(
                    TAG,
                    "remote videos are saved into the db, size : ${entities.size}"
                )

            } else {
                Log.e(
                    TAG,
                    "response is not successful : ${response.code()} / ${response.message()}"
                )
            }

            // The result reflects the HTTP status, so a failed response gives false and nothing is
            // written to the database.
            response.isSuccessful

        } catch (e: Exception) {

            Log.e(TAG, "fetchHistoryDb: error : ${e.message}")
            false
        }
    }
}

/*
 * Receives push messages, decides from the keys in each message's data map which kind of
 * generation result it carries, and sends it to one of four handlers: split-stem, vocal remover,
 * music or video. Each handler looks up a pending record in the song DAO, the split-stem DAO or
 * the video store, copies the remote result into it and saves it. onMessageReceived then emits the
 * new status through the repository or video store and posts a notification. The order of the
 * checks matters, because one message can match several predicates. The dependencies are built
 * lazily from the application context, and the coroutine scope is cancelled when the service is
 * destroyed.
 */
package com.zenmevia.aimusic.messaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.zenmevia.aimusic.database.AppDatabase
import com.zenmevia.aimusic.messaging.BaseStoreManager.MediaType
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.PushRelay
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import app.song.dao.SongResultDao
import app.song.dao.SplitStemDao
import app.util.DeviceIdProvider
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.paywall.PaywallManager
import app.utils.PermissionUtils
import app.music.repository.MusicRepository
import com.zenmevia.aimusic.R
import app.resources.StringIds
import app.song.model.SongEntity
import com.zenmevia.aimusic.api.model.VocalRemoverTaskPayload as StemPayload
import com.zenmevia.aimusic.database.model.SplitStemEntity
import app.video.VideoPlayerController
import app.videoresult.VideoResult
import app.videoresult.VideoResultManager

class MediaNotificationService : FirebaseMessagingService() {

    /**
     * SupervisorJob keeps one failed child, such as a profile refresh, from cancelling the scope
     * or the handler running beside it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Lazy, so the application context is read only on first use, after the service is attached,
     * and not while fields are initialised.
     */
    private val taskService: PaywallManager by lazy { createTaskService() }
    private val songDao: SongResultDao by lazy { createSongDao() }
    private val resultDao: SplitStemDao by lazy { createResultDao() }
    /**
     * The first access to the repository also creates songDao, because the repository is built
     * from it.
     */
    private val repository: MusicRepository by lazy { createRepository() }
    private val videoStore: VideoResultManager by lazy { createVideoStore() }
    private val notifier: VideoPlayerController by lazy { createNotifier() }

    private val gson: Gson by lazy { createGson() }
    private val TAG = "MediaNotificationService"

    private fun createGson(): Gson {
        return Gson()
    }

    private fun createTaskService(): PaywallManager {
        return PaywallManager.getInstance(application)
    }

    private fun createSongDao(): SongResultDao {
        return AppDatabase.getInstance(application).getHistoryDao()
    }

    private fun createResultDao(): SplitStemDao {
        return AppDatabase.getInstance(application).splitStemDao()
    }

    private fun createRepository(): MusicRepository {
        return MusicRepository.getInstance(application, songDao)
    }

    private fun createVideoStore(): VideoResultManager {
        return VideoResultManager.getInstance(this)
    }

    private fun createNotifier(): VideoPlayerController {
        return VideoPlayerController(this)
    }

    private fun isMusicPayload(message: RemoteMessage): Boolean {
        // Requires both keys. It is tested after the split-stem and vocal remover checks, so it
        // only catches messages those two reject.
        return message.data.containsKey("result") && message.data.containsKey("taskId")
    }

    private fun isSplitStemMessage(message: RemoteMessage): Boolean {
        // A missing "method" key gives null, and comparing that result to true yields false
        // instead of throwing.
        return message.data["method"]?.let { it == "split-stem" } == true
    }

    private fun isVocalRemoverMessage(message: RemoteMessage): Boolean {
        val resultJson = message.data["result"] ?: return false

        // Without a "task" key, the substring check is a cheap filter that runs before parsing.
        // With the key, any result that parses to a non-null payload qualifies.
        if (!message.data.containsKey("task")) {
            if (!resultJson.contains("vocal_removal_info")) return false
        }

        // A parse exception is turned into false, so the message falls through to the music or
        // video checks.
        return runCatching {
            gson.fromJson(resultJson, StemPayload::class.java) != null
        }.getOrElse { false }
    }


    private fun isVideoMessage(message: RemoteMessage): Boolean {
        // Any one of the three keys is enough, and "status" alone matches. This check must stay
        // after the split-stem and vocal remover branches, whose messages also carry a status.
        return message.data.containsKey("output")
                || message.data.containsKey("triggerId")
                || message.data["status"] != null
    }

    override fun onCreate() {
        super.onCreate()
        // Stand-in for FCM delivery (stubs): registers a token and hands the server's messages to this service.
        PushRelay.attach(this)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Log.d(TAG, "onMessageReceived: ${message.data}")
        // Runs for every incoming message, whatever its type, alongside the handler; not waited for.
        scope.launch { taskService.refreshProfile() }
        // runBlocking holds the delivery thread until the launched handler finishes, so the method
        // returns only after saving and notifying. Passing the scope's context makes this
        // coroutine a child of the SupervisorJob, so onDestroy's cancel also reaches it.
        runBlocking(scope.coroutineContext) {
            launch(Dispatchers.Default) {
                // Catches any exception thrown by a handler, including valueOf failures on an
                // unknown status name and parse errors. The error is logged and the message is
                // dropped.
                runCatching {

                    when {
                        isSplitStemMessage(message) -> {
                            Log.d(TAG, "onMessageReceived: handling split stem")
                            handleSplitStemMessage(message)
                        }

                        isVocalRemoverMessage(message) -> {
                            Log.d(TAG, "onMessageReceived: handling vocal remover")
                            val result = handleVocalRemoverMessage(message)
                            Log.d(TAG, "onMessageReceived: handled vocal remover : $result")
                            result?.let {
                                // A vocal remover result always counts as a single creation.
                                repository.emitResult(
                                    SongEntity.GenerationStatus.valueOf(it.status),
                                    it.taskId,
                                    mediaType = MediaType.VOCAL_REMOVER,
                                    creationCount = 1
                                )
                                notifyUser(it)
                                Log.d(
                                    TAG,
                                    "onMessageReceived: saved vocal remover song and notify user"
                                )
                            }
                        }

                        isMusicPayload(message) -> {
                            Log.d(TAG, "onMessageReceived: handling music")
                            val musicResult = handleMusicMessage(message)
                            Log.d(TAG, "onMessageReceived: handled music : $musicResult")
                            // The second element is the number of songs in the response, from
                            // handleMusicMessage's totalSongs, and it is passed on as
                            // creationCount.
                            musicResult?.let { (resultSong, callbackType) ->
                                repository.emitResult(
                                    SongEntity.GenerationStatus.valueOf(resultSong.status),
                                    resultSong.taskId,
                                    mediaType = MediaType.MUSIC,
                                    creationCount = callbackType
                                )
                                // A still-Generating result, which is what a callback other than
                                // "complete" produces, is emitted but raises no notification.
                                if (resultSong.status != SongEntity.GenerationStatus.Generating.name) notifyUser(resultSong)
                                Log.d(TAG, "onMessageReceived: saved song and notify user")
                            }
                        }

                        isVideoMessage(message) -> {
                            Log.d(TAG, "onMessageReceived: handling video")
                            val result = handleVideoMessage(message)
                            Log.d(TAG, "onMessageReceived: handled video : $result")
                            result?.let {
                                // Video results go to the video store rather than the song
                                // repository, and carry no creation count.
                                videoStore.emitResult(
                                    SongEntity.GenerationStatus.valueOf(it.resultState),
                                    it.taskId,
                                    mediaType = MediaType.VIDEO_CLIP
                                )
                                notifyUser(it)
                                Log.d(TAG, "onMessageReceived: saved video and notify user")
                            }
                        }

                        else -> Log.w(TAG, "Unknown FCM payload: ${message.data}")
                    }

                }.onFailure {
                    Log.e(TAG, "Error processing FCM message", it)
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "New firebase messaging token received")
        // The refreshed token is persisted so later requests can be addressed to this device.
        DeviceIdProvider.saveToken(this, token)
    }

    /* ---------- Message-specific handlers ---------- */

    private fun handleMusicMessage(message: RemoteMessage): Pair<SongEntity, Int>? {
        // Builds the song status in three ways. A response code other than 200 maps to the
        // GenerationStatus with the same code, or to ERROR_UNKNOWN. Code 200 with callbackType
        // "complete" takes its fields from the songs. Any other callback leaves the defaults:
        // Generating, null URL, zero duration and zero time.
        val resultJson = message.data["result"] ?: run {
            Log.e(TAG, "onMessageReceived: message.data['result'] is null")
            return null
        }
        // May be null. In that case the DAO lookup below decides whether anything is saved.
        val taskId = message.data["taskId"]

        // Default values in case of error
        var status: SongEntity.GenerationStatus = SongEntity.GenerationStatus.Generating
        var duration: Double = 0.0
        var createTime: Long = 0L
        var audioUrl: String? = null

        // A malformed JSON string throws here, and the exception is caught in onMessageReceived.
        val response = gson.fromJson(resultJson, MusicTaskResponse.TaskStatusResponse::class.java)
        var data: MusicTaskResponse.GeneratedSongData? = null
        var data2: MusicTaskResponse.GeneratedSongData? = null
        if (response.code != 200) {
            status = SongEntity.GenerationStatus.entries.firstOrNull {
                it.code == response.code
            } ?: SongEntity.GenerationStatus.ERROR_UNKNOWN
            Log.e(TAG, "onMessageReceived: ${status.name} : ${response.msg}")
        } else {
            Log.d(
                TAG,
                response.msg.toString()
            )

            response.data?.takeIf { it.callbackType == "complete" }?.let {
                val first = it.songs?.firstOrNull()
                val last = it.songs?.lastOrNull()

                // The first song updates the existing row and the last song becomes the second
                // option. With one song both are the same object, but the second entity is only
                // built when more than one song is reported.
                data = last
                data2 = first

                audioUrl = (first?.audio_url ?: first?.audioUrl)
                duration = first?.duration ?: 0.0

                createTime = first?.createTime ?: 0L

                // Success needs all three fields. For example, a non-blank URL with duration 0.0
                // still gives ERROR_UNKNOWN.
                status = if (!audioUrl.isNullOrBlank() && duration != 0.0 && createTime != 0L)
                    SongEntity.GenerationStatus.Success
                else
                    SongEntity.GenerationStatus.ERROR_UNKNOWN
            }
        }

        // Query DB and update the record if we found one
        val existing = songDao.getSongResult(taskId) ?: return null
        val resolvedTitle = data2?.title

        // AI_COVER rows always get the "Music-<id>" title, even when the response supplies a
        // title. For example, id 7 gives "Music-7".
        val title = if (resolvedTitle.isNullOrBlank() || existing.mediaType == "AI_COVER")
            "Music-${existing.id}"
        else resolvedTitle
        // Falls back to the source image and then to an empty string, so imageUrl is never null.
        val imageUrl = data2?.imageUrl ?: data2?.sourceImageUrl ?: ""
        val updated = existing.copy(
            audioUrl = audioUrl,
            title = title,
            imageUrl = imageUrl,
            duration = duration,
            createTime = createTime,
            status = status.name
        )

        // Counts the songs in the response even when the callback is not "complete". Without songs
        // the count is 1, and no second entity is made.
        val totalSongs = response.data?.songs?.size ?: 1
        val entitiesToSave = mutableListOf<SongEntity>()
        entitiesToSave += updated
        if (totalSongs > 1) {
            // The second option's id is the existing id plus 1000, for example 7 becomes 1007,
            // with task id "<taskId>-next-option". Because it is upserted, repeated callbacks
            // overwrite the same row.
            val songId2 = existing.id + 1000
            val audioUrl2 = data?.audio_url ?: data?.audioUrl
            // Uses the same title rule as the first song, but the fallback is built from the
            // derived id, for example "Music-1007".
            val title2 = data?.title?.takeUnless { it.isNullOrBlank() || existing.mediaType == "AI_COVER" }
                ?: "Music-${songId2}"
            val create2 = data?.createTime ?: 0L
            val duration2 = data?.duration ?: 0.0
            val imageUrl2 = data?.imageUrl ?: data?.sourceImageUrl ?: ""

            entitiesToSave += SongEntity(
                id = songId2,
                audioUrl = audioUrl2,
                title = title2,
                imageUrl = imageUrl2,
                duration = duration2,
                createTime = create2,
                mediaType = existing.mediaType,
                isFavorite = existing.isFavorite,
                backgroundColorHex = existing.backgroundColorHex,
                taskId = "$taskId-next-option",
                status = status.name,
            )
        }

        // Both rows are written in a single upsert call, so the first song and its second option
        // are saved together.
        songDao.upsertSongs(*entitiesToSave.toTypedArray())

        // Only the first song's row is returned for emitting and notifying, paired with the song
        // count.
        return updated to totalSongs
    }

    private suspend fun handleSplitStemMessage(message: RemoteMessage) {
        // Saves only when result is present and parses, method is "split-stem" and status is
        // "completed". Every other case logs and returns without writing.
        val resultJson = message.data["result"] ?: run {
            Log.e(TAG, "handleSplitStemMessage: message.data['result'] is null")
            return
        }
        // The return inside getOrElse leaves handleSplitStemMessage itself, not just the lambda.
        val payload = runCatching {
            gson.fromJson(resultJson, StemPayload::class.java)
        }.getOrElse { t ->
            Log.e(TAG, "handleSplitStemMessage: invalid result payload", t)
            return
        }

        val status = message.data["status"]
        val method = message.data["method"]
        val sunoId = message.data["sunoId"]
        val taskId = message.data["taskId"]

        if (method != "split-stem") {
            Log.w(TAG, "handleSplitStemMessage: unsupported method=$method")
            return
        }
        if (status != "completed") {
            Log.d(TAG, "handleSplitStemMessage: ignored status=$status")
            return
        }
        // A missing sunoId is only logged; saving goes ahead.
        if (sunoId.isNullOrBlank()) {
            Log.w(TAG, "handleSplitStemMessage: sunoId is missing")
        }

        // The stored status is the literal string "Success", since only completed messages reach
        // this point.
        upsertSplitStemResult("Success", taskId, payload!!)
    }

    private fun handleVideoMessage(message: RemoteMessage): VideoResult? {
        // Missing keys become empty strings, so a "completed" message without output or triggerId
        // is recorded as ERROR_UNKNOWN.
        val downloadUrl = message.data["output"] ?: ""
        val triggerId = message.data["triggerId"] ?: ""
        val remoteStatus = message.data["status"]
        val remoteError = message.data["error"]
        Log.d(TAG, "handleVideoMessage: $triggerId : $downloadUrl")

        val status = if (remoteStatus == "completed") {
            if (downloadUrl.isBlank() || triggerId.isBlank())
                SongEntity.GenerationStatus.ERROR_UNKNOWN
            else SongEntity.GenerationStatus.Success
        } else {
            // Any status other than "completed", including a missing one, is ERROR_UNKNOWN. The
            // error text is only logged.
            if (remoteError.isNullOrBlank().not()) {
                Log.e(TAG, "upsertResult: $remoteError")
            }
            SongEntity.GenerationStatus.ERROR_UNKNOWN
        }

        // Download to app-private storage, only for a successful result
        val baseDirPath = filesDir.absolutePath + "/VideoClipResults"
        // Failed results never download, so their localPath stays null and videoFilePath is
        // cleared.
        val localPath = if (status != SongEntity.GenerationStatus.Success) null else notifier.downloadFile(
            url = downloadUrl,
            file = File(baseDirPath),
            extension = "mp4",
        )

        // Without a stored task for this triggerId nothing is saved and null is returned, so no
        // status is emitted and no notification is posted.
        val existing = videoStore.findTask(triggerId)

        // The title becomes the downloaded file's name when a local path exists, and otherwise
        // keeps the stored title. createTime is reset to the time this message was handled.
        val result = existing?.copy(
            title = localPath?.let { File(it).name } ?: existing.title,
            videoFilePath = localPath,
            videoUrl = downloadUrl,
            resultState = status.name,
            createTime = System.currentTimeMillis()
        )

        result?.let { videoStore.saveClips(it) }
        return result
    }

    private fun handleVocalRemoverMessage(message: RemoteMessage): SongEntity? {
        val resultJson = message.data["result"] ?: run {
            Log.e(TAG, "handleVocalRemoverMessage: message.data['result'] is null")
            return null
        }
        // A payload that does not parse ends the handler; its track URLs are stored on success.
        val payload = runCatching {
            gson.fromJson(resultJson, StemPayload::class.java)
        }.getOrElse { t ->
            Log.e(TAG, "handleVocalRemoverMessage: invalid result payload", t)
            return null
        }
        val info = payload?.result?.data?.vocalRemovalInfo

        val status = message.data["status"]
        // A missing taskId key throws here, and the exception is caught by the runCatching in
        // onMessageReceived. A blank value is handled just below.
        val taskId = message.data["taskId"]!!

        if (taskId.isBlank()) {
            Log.e(TAG, "handleVocalRemoverMessage: taskId is missing")
            return null
        }

        // Results for tasks with no stored song are dropped, so nothing is emitted or notified.
        val existing = songDao.getSongResult(taskId) ?: return null

        // On "completed", the instrumental URL goes into audioUrl and the vocal URL into vocalUrl.
        // Each keeps its stored value when the payload lacks it. Any other status only marks the
        // row ERROR_UNKNOWN.
        return if (status == "completed") {
            existing.copy(
                status = SongEntity.GenerationStatus.Success.name,
                audioUrl = info?.instrumentalUrl ?: existing.audioUrl,
                vocalUrl = info?.vocalUrl ?: existing.vocalUrl
            )
        } else {
            // The chosen copy is upserted before it is returned, so the emit in onMessageReceived
            // follows the database write.
            existing.copy(
                status = SongEntity.GenerationStatus.ERROR_UNKNOWN.name
            )
        }.also { songDao.upsertSongs(it) }
    }

    private suspend fun upsertSplitStemResult(
        status: String,
        songTaskId: String?,
        result: StemPayload
    ) {
        // Without a song task id there is no key to store under, so the result is discarded.
        if (songTaskId.isNullOrBlank()) {
            Log.e(TAG, "upsertSplitStemResult: taskId is missing")
            return
        }
        // The row written when the split request was sent keeps its title, image and task id.
        val existing = resultDao.observeSplitStem(songTaskId).firstOrNull()
            ?: SplitStemEntity(songTaskId, result.taskId, createdAt = System.currentTimeMillis())
        val info = result.result?.data?.vocalRemovalInfo
        // Every stem URL is overwritten from the payload, so a payload without vocal removal info
        // clears them. originData is serialized back to JSON for storage.
        resultDao.insertSplitStem(
            existing.copy(
                status = status,
                vocalUrl = info?.vocalUrl,
                backingVocalsUrl = info?.backingVocalsUrl,
                drumsUrl = info?.drumsUrl,
                bassUrl = info?.bassUrl,
                guitarUrl = info?.guitarUrl,
                keyboardUrl = info?.keyboardUrl,
                percussionUrl = info?.percussionUrl,
                stringsUrl = info?.stringsUrl,
                synthUrl = info?.synthUrl,
                fxUrl = info?.fxUrl,
                brassUrl = info?.brassUrl,
                woodwindsUrl = info?.woodwindsUrl,
                originUrl = info?.originUrl,
                originDataJson = info?.originData?.let { gson.toJson(it) }
            )
        )
        Log.d(TAG, "upsertSplitStemResult: split stem result saved for songTaskId=$songTaskId")
    }

    /* ---------- Notifications ---------- */

    private fun notifyUser(result: Any) {
        // The channel is created before every notification, so it exists even on the first one
        // after install.
        createNotificationChannel()
        // Without notification permission the result is still saved and emitted, but nothing is
        // shown.
        if (PermissionUtils.hasNotificationPermission(this)) {
            // Success uses the generation strings, with a video-specific message for clips. Any
            // failure uses utils_error for both title and text. Result types other than these two
            // post nothing.
            val (title, message) = when (result) {
                is SongEntity -> {
                    // valueOf throws on a status name that is not an enum entry, and the exception
                    // is caught in onMessageReceived.
                    val success =
                        SongEntity.GenerationStatus.valueOf(result.status) == SongEntity.GenerationStatus.Success

                    getString(if (success) StringIds.generation_success_title else R.string.utils_error) to
                            getString(if (success) StringIds.generation_success_msg else R.string.utils_error)
                }

                is VideoResult -> {
                    val success =
                        result.resultState == SongEntity.GenerationStatus.Success.name
                    getString(if (success) StringIds.generation_success_title else R.string.utils_error) to
                            getString(if (success) StringIds.video_generation_success_msg else R.string.utils_error)
                }

                else -> return
            }

            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The launcher intent may be null. CLEAR_TOP brings an existing app task to the front
            // instead of stacking another activity.
            val intent = packageManager.getLaunchIntentForPackage(packageName)?.apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            val flags = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            // The request code comes from the current time cut down to an Int, so each
            // PendingIntent is distinct and one-shot intents do not collide.
            val pending = PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, flags)

            // The channel id must match the one created in createNotificationChannel, or the
            // notification is not shown on Android 8+.
            val notification = NotificationCompat.Builder(this, "Notification Service")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_STATUS)
                .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build()

            // The notification id is also time-based, so successive results stack instead of
            // replacing each other.
            manager.notify(System.currentTimeMillis().toInt(), notification)
        }
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from Android 8 on. On older versions the builder's
        // channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "Notification Service",
                "Remote Service",
                NotificationManager.IMPORTANCE_HIGH
            ).apply { description = "Notify user from remote service" }
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
            Log.d(TAG, "create notification channel")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops any pending profile refresh and any handler still running
        // under runBlocking.
        scope.cancel()
    }
}

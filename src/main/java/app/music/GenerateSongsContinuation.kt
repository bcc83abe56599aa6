/*
 * Starts one server-side music job for a single request and records its progress in the local
 * database. invoke works out a media type and studio name from the request subtype. Except for
 * stem separation, it then inserts a placeholder SongEntity. Next it builds a JSON body or
 * multipart parts and calls the matching musicApi method. It reads a task id from the response, or
 * maps the HTTP failure to a GenerationStatus and a TokenRefundResult for onResult. Finally it
 * writes the outcome through songResultDao or splitStemDao, and any thrown exception ends in a
 * single Error result.
 */
package app.music

import android.util.Base64
import android.util.Log
import api.ApiClient
import app.gallador.main.StringIds
import app.song.SongEntity
import app.token.TokenProvider
import app.util2.FirebaseHelper
import app.util2.VoiceModelStore
import com.zenmevia.aimusic.api.model.BaseRequest
import com.zenmevia.aimusic.api.model.GenerateFromHumRequest
import com.zenmevia.aimusic.api.model.GenerateFromImageRequest
import com.zenmevia.aimusic.api.model.GenerateMusicRequest
import com.zenmevia.aimusic.api.model.SeparateVocalRequest
import com.zenmevia.aimusic.api.model.SplitStemRequest
import com.zenmevia.aimusic.api.model.UploadCoverRequest
import com.zenmevia.aimusic.api.model.VoiceCloneRequest
import com.zenmevia.aimusic.api.model.VoiceTrainRequest
import com.zenmevia.aimusic.database.model.SplitStemEntity
import com.zenmevia.aimusic.messaging.BaseStoreManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File
import java.util.UUID

/**
 * Each instance wraps one request; onResult receives a value only on an HTTP 402, 403 or other
 * non-success reply, or when an exception is caught, and never on a successful reply.
 */
internal class GenerateSongsContinuation(
    private val repo: MusicRepository,
    private val request: BaseRequest,
    private val onResult: suspend (TokenRefundResult) -> Unit
) {
    suspend operator fun invoke() {
        // The branch picks the mediaType label stored with the job, for example a
        // GenerateMusicRequest whose studioName is anything but "CHANGE_GENRE" becomes
        // "CREATE_DESCRIBE", and three request types share "AI_COVER".
        val mediaType = when (request) {
            is UploadCoverRequest -> "AI_COVER"
            is VoiceTrainRequest -> "AI_COVER"
            is VoiceCloneRequest -> "AI_COVER"
            is GenerateMusicRequest -> {
                when (request.studioName) {
                    "CHANGE_GENRE" -> "CHANGE_GENRE"
                    "CREATE_DESCRIBE" -> "CREATE_DESCRIBE"
                    else -> "CREATE_DESCRIBE"
                }
            }
            is SeparateVocalRequest -> {
                // Any studioName other than "VOCAL_REMOVAL", including null, is labelled
                // "INSTRUMENT_EXTRACTION".
                if (request.studioName == "VOCAL_REMOVAL") "VOCAL_REMOVAL" else "INSTRUMENT_EXTRACTION"
            }
            is SplitStemRequest -> "STEM_SEPARATION"
            is GenerateFromHumRequest -> "HUM"
            is GenerateFromImageRequest -> "CREATE_IMAGE"
            else -> "CREATE_DESCRIBE"
        }
        // Only these three request types carry a studio name; all other types leave the song's
        // studioName null.
        val studioName = when (request) {
            is GenerateMusicRequest -> request.studioName
            is SeparateVocalRequest -> request.studioName
            is SplitStemRequest -> request.studioName
            else -> null
        }
        // The placeholder song is built before any network work, so its createTime is the moment
        // the job was started, not when the server answered.
        val song = SongEntity(
            createTime = System.currentTimeMillis(),
            mediaType = mediaType,
            status = "Generating",
            studioName = studioName
        )
        // currentSong collects every later copy (row id, lyrics, title), so the catch block also
        // sees the fields set up to the point of failure.
        var currentSong = song
        try {
            val packageName = repo.context.packageName
            val token = FirebaseHelper.awaitAuthToken()
            val authToken = "Bearer $token"
            // Device id lookup runs on the IO dispatcher; the Firebase auth token above is awaited
            // first, and a failure in either goes straight to the catch block.
            val deviceId = withContext(Dispatchers.IO) { loadDeviceId(repo) }
            val firebaseToken = TokenProvider.get(repo.context.applicationContext)
            val isStemSeparation = (mediaType == "STEM_SEPARATION")
            // Stem separation results are stored separately, not as a song row
            if (!isStemSeparation) {
                // The returned Long id is narrowed to Int and copied into currentSong, so later
                // copies carry the inserted row's id.
                val insertedId = repo.songResultDao.insertSongResult(song)
                currentSong = song.copy(id = insertedId.toInt())
            }
            val regionalSingle = ApiClient.instance.musicApi
            val response: Response<ResponseBody> = when (request) {
                is GenerateMusicRequest -> {
                    // Only an explicit false copies the prompt as lyrics; a true value leaves
                    // lyrics unset.
                    if (request.instrumental==false) {
                        currentSong = currentSong.copy(lyrics = request.prompt)
                    }
                    // copy leaves the caller's request object unchanged and sends a new one
                    // carrying the current Firebase token.
                    val updated = request.copy(firebaseToken = firebaseToken)
                    regionalSingle.generateMusic(authToken, packageName, deviceId, updated)
                }
                is GenerateFromImageRequest -> {
                    repo.rememberImageUri(request.imageUri)
                    // The image string is Base64-decoded and always sent as "image.jpg" with type
                    // image/jpeg, whatever format the bytes hold.
                    val decoded = Base64.decode(request.image, Base64.DEFAULT)
                    val mediaTypeBytes = "image/jpeg".toMediaType()
                    val body = decoded.toRequestBody(mediaTypeBytes)
                    val imagePart = MultipartBody.Part.createFormData("image", "image.jpg", body)
                    val reqPrompt = request.prompt.toRequestBody("text/plain".toMediaType())
                    val reqStyle = request.style.toRequestBody("text/plain".toMediaType())
                    // A null title yields a null part rather than an empty one, unlike the hum
                    // branch, which sends "" for a missing title.
                    val reqTitle = request.title?.toRequestBody("text/plain".toMediaType())
                    val reqModel = request.model.toRequestBody("text/plain".toMediaType())
                    val reqPackage = request.packageName.toRequestBody("text/plain".toMediaType())
                    // Without a Firebase token an empty body with no media type is sent, while the
                    // voice branches below send "" as text/plain.
                    val reqFirebaseBody =
                        if (firebaseToken != null) firebaseToken.toRequestBody("text/plain".toMediaType())
                        else "".toRequestBody(null)
                    regionalSingle.generateMusicFromImage(
                        authToken,
                        packageName,
                        deviceId,
                        imagePart,
                        reqPrompt,
                        reqStyle,
                        reqTitle,
                        reqModel,
                        reqPackage,
                        reqFirebaseBody
                    )
                }
                is GenerateFromHumRequest -> {
                    val file = File(request.audioFilePath)
                    // The whole audio file is read into memory, and a missing or unreadable path
                    // throws and ends in the catch block.
                    val bytes = file.readBytes()
                    val mediaTypeBytes = "audio/mpeg".toMediaType()
                    val body = bytes.toRequestBody(mediaTypeBytes)
                    val audioPart = MultipartBody.Part.createFormData("audio", file.name, body)
                    val reqStyle = (request.style ?: "").toRequestBody("text/plain".toMediaType())
                    val reqTitle = (request.title ?: "").toRequestBody("text/plain".toMediaType())
                    val reqNegative =
                        request.negativeTags.toRequestBody("text/plain".toMediaType())
                    val reqModel = request.model.toRequestBody("text/plain".toMediaType())
                    val reqPackage = request.packageName.toRequestBody("text/plain".toMediaType())
                    val reqFirebaseBody =
                        if (firebaseToken != null) firebaseToken.toRequestBody("text/plain".toMediaType())
                        else "".toRequestBody(null)
                    regionalSingle.uploadHumAudio(
                        authToken,
                        packageName,
                        deviceId,
                        audioPart,
                        reqStyle,
                        reqTitle,
                        reqNegative,
                        reqModel,
                        request.instrumental,
                        true,
                        reqPackage,
                        reqFirebaseBody
                    )
                }
                is UploadCoverRequest -> {
                    val updated = request.copy(firebaseToken = firebaseToken)
                    regionalSingle.uploadCover(authToken, packageName, deviceId, updated)
                }
                is VoiceTrainRequest -> {
                    // Both files are read fully and sent as audio/mpeg parts named "voice" and
                    // "audio", with their own file names.
                    val voiceFile = File(request.voiceFilePath)
                    val audioFile = File(request.recordedSongFilePath)
                    val voiceRequestBody =
                        voiceFile.readBytes().toRequestBody("audio/mpeg".toMediaType())
                    val audioRequestBody =
                        audioFile.readBytes().toRequestBody("audio/mpeg".toMediaType())
                    val voicePart =
                        MultipartBody.Part.createFormData("voice", voiceFile.name, voiceRequestBody)
                    val audioPart =
                        MultipartBody.Part.createFormData("audio", audioFile.name, audioRequestBody)
                    val voiceNamePart =
                        request.voiceName.toRequestBody("text/plain".toMediaType())
                    val firebaseTokenPart =
                        (firebaseToken ?: "").toRequestBody("text/plain".toMediaType())
                    regionalSingle.trainVoice(
                        authToken,
                        packageName,
                        deviceId,
                        voiceNamePart,
                        firebaseTokenPart,
                        voicePart,
                        audioPart
                    )
                }
                is VoiceCloneRequest -> {
                    val file = File(request.audioFilePath)
                    val bytes = file.readBytes()
                    val mediaTypeBytes = "audio/mpeg".toMediaType()
                    val body = bytes.toRequestBody(mediaTypeBytes)
                    val audioPart = MultipartBody.Part.createFormData("audio", file.name, body)
                    // The two model fields are fixed strings, and only modelName comes from the
                    // request.
                    val reqRvcModel = "rvc".toRequestBody("text/plain".toMediaType())
                    val reqUvrModel = "uvr_inference".toRequestBody("text/plain".toMediaType())
                    val reqModelName = request.modelName.toRequestBody("text/plain".toMediaType())
                    val reqFirebaseTokenPart =
                        (firebaseToken ?: "").toRequestBody("text/plain".toMediaType())
                    regionalSingle.cloneVoice(
                        authToken,
                        packageName,
                        deviceId,
                        reqRvcModel,
                        reqUvrModel,
                        reqModelName,
                        reqFirebaseTokenPart,
                        audioPart
                    )
                }
                is SeparateVocalRequest -> {
                    // Title, image and studio name are copied onto the song before the call, so
                    // they are stored even when the request fails.
                    currentSong = currentSong.copy(
                        title = request.title,
                        imageUrl = request.image,
                        studioName = request.studioName
                    )
                    val updated = request.copy(firebaseToken = firebaseToken)
                    regionalSingle.separateVocal(authToken, packageName, deviceId, updated)
                }
                is SplitStemRequest -> {
                    // The split-stem request keeps its own taskId, which is saved later as taskId
                    // beside the new job's id.
                    val updated = request.copy(firebaseToken = firebaseToken)
                    regionalSingle.splitStem(authToken, packageName, deviceId, updated)
                }
                else -> throw IllegalArgumentException("Invalid request type")
            }
            // Logged after the call returns, so an exception during the request means this line is
            // never reached.
            Log.d(
                "MusicRepository",
                "generateSongs: request : " +
                        "$request\n deviceID : $deviceId\n packageName : $packageName"
            )
            val consent: Pair<String?, SongEntity.GenerationStatus>
            if (!response.isSuccessful) {
                Log.e("MusicRepository", "Generate music failed: ${response.errorBody()?.string()}")
                // A failed HTTP code is matched against each GenerationStatus.httpCode, and a code
                // that no entry declares falls back to ERROR_UNKNOWN.
                val genStatus = SongEntity.GenerationStatus.values().firstOrNull {
                    it.httpCode == response.code()
                } ?: SongEntity.GenerationStatus.ERROR_UNKNOWN
                consent = Pair(null, genStatus)
            } else {
                val jsonResp = response.body()?.string()
                val jsonObject = Gson().fromJson(jsonResp, JsonObject::class.java)
                // A body without a "data" object or a "taskId" string throws here and is handled
                // by the catch block like any other failure.
                val dataObj = jsonObject["data"].asJsonObject
                val newTaskId = dataObj["taskId"].asString
                // For voice training, a returned modelId is saved under the voice file's name, for
                // example "me.mp3" mapped to the id the server sent.
                if (request is VoiceTrainRequest) {
                    val modelId = dataObj["modelId"]?.asString
                    if (modelId != null) {
                        val fileName = File(request.voiceFilePath).name
                        VoiceModelStore.getInstance(repo.context)
                            .save(fileName, modelId)
                    }
                }
                // On success the pair carries the new taskId and status Generating.
                consent = Pair(newTaskId, SongEntity.GenerationStatus.Generating)
            }
            val (taskId, newStatus) = consent
            // taskId is null only on a non-success reply, so 403 gives Forbidden, 402 gives
            // PaymentRequired, any other failure such as 500 gives Error, and success gives null.
            val paywallResult = if (taskId == null && response.code() == 403) {
                TokenRefundResult.Forbidden(BaseStoreManager.StoreType.MUSIC)
            } else if (taskId == null && response.code() == 402) {
                TokenRefundResult.PaymentRequired(BaseStoreManager.StoreType.MUSIC)
            } else if (taskId == null && !response.isSuccessful) {
                TokenRefundResult.Error(repo.context.getString(StringIds.unknown_error), BaseStoreManager.StoreType.MUSIC)
            } else null
            // The result is reported, but the song state is still stored below
            if (paywallResult != null) {
                onResult(paywallResult)
            }
            if (isStemSeparation) {
                // Only SplitStemRequest maps to "STEM_SEPARATION", so a stem row is written only
                // after a successful reply with a non-blank task id, and nothing is stored on
                // failure.
                if (taskId != null && taskId.isNotBlank() && request is SplitStemRequest) {
                    repo.splitStemDao.insertSplitStem(                    SplitStemEntity(
                            taskId = request.taskId,
                            songTaskId = taskId,
                            title = request.title,
                            imageUrl = request.image,
                            status = newStatus.name,
                            generationType = mediaType,
                            createdAt = System.currentTimeMillis()
                        )
                    )
                }
            } else {
                // The final song copy carries the server task id, or null on failure, together
                // with the status name.
                val updatedSong = currentSong.copy(taskId = taskId, status = newStatus.name)
                repo.songResultDao.deleteSongResults(updatedSong)
                Log.d("MusicRepository", "generateSongs: $updatedSong")
            }
            // Runs after both success and HTTP failure, but not when an exception was thrown.
            repo.paywallManager.checkAfterGeneration()
        } catch (e: Exception) {
            Log.e("MusicRepository", "Exception during music generation", e)
            if (mediaType != "STEM_SEPARATION") {
                // An existing taskId is kept, otherwise a random UUID fills it, so the error copy
                // never has a null taskId.
                val newTaskId = currentSong.taskId ?: UUID.randomUUID().toString()
                currentSong = currentSong.copy(taskId = newTaskId, status = "ERROR_UNKNOWN")
                repo.songResultDao.deleteSongResults(currentSong)
            }
            // Every caught exception reports the same generic Error with the unknown_error string,
            // whatever its cause.
            onResult(TokenRefundResult.Error(repo.context.getString(StringIds.unknown_error), BaseStoreManager.StoreType.MUSIC))
            e.printStackTrace()
        }
    }

}

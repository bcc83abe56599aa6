package app.music.repository

import android.util.Base64
import android.util.Log
import api.MusicApiService
import app.resources.StringIds
import app.song.model.SongEntity
import app.util.AppPreferences
import app.util.DeviceIdProvider
import app.util.FirebaseAuthHelper
import com.zenmevia.aimusic.api.model.GenerateFromHumRequest
import com.zenmevia.aimusic.api.model.GenerateFromImageRequest
import com.zenmevia.aimusic.api.model.GenerateMusicRequest
import com.zenmevia.aimusic.api.model.ModelRequestBase
import com.zenmevia.aimusic.api.model.SeparateVocalRequest
import com.zenmevia.aimusic.api.model.SplitStemRequest
import com.zenmevia.aimusic.api.model.UploadCoverRequest
import com.zenmevia.aimusic.api.model.VoiceCloneRequest
import com.zenmevia.aimusic.api.model.VoiceTrainRequest
import com.zenmevia.aimusic.database.model.SplitStemEntity
import com.zenmevia.aimusic.messaging.BaseStoreManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Inserts a placeholder row, sends one request chosen by the request type, then stores the
 * returned task id and status. onResult is called only on failure; a successful request reports
 * nothing through it.
 */
suspend fun MusicRepository.generateSongs(requestModel: ModelRequestBase, onResult: suspend (StoreResult) -> Unit) {
    // This value becomes the row's mediaType. SPLIT_STEM also sends results to splitStemDao
    // instead of songResultDao.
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

    try {
        val pkg = context.packageName
        val jwt = FirebaseAuthHelper.awaitSignIn()
        val authToken = "Bearer $jwt"
        val deviceId = withContext(Dispatchers.IO) { DeviceIdProvider.deviceId(context) }
        val firebaseToken = DeviceIdProvider.getFirebaseToken(context.applicationContext)

        // The generated row id becomes songId, so the later updateSongResults calls change this
        // same row. Split-stem requests get no placeholder row.
        if (createtype != "SPLIT_STEM") {
            val newId = songResultDao.insertSongResult(entity)
            entity = entity.copy(songId = newId.toInt())
        }


        // The prompt doubles as lyrics unless the track is instrumental. This only changes the
        // in-memory entity, and the update below saves it.
        if (requestModel is GenerateMusicRequest) {
            entity = entity.copy(
                lyrics = if (requestModel.instrumental) entity.lyrics else requestModel.prompt
            )
        }

        val service = MusicApiService.instance
        val response = when (requestModel) {
            is UploadCoverRequest -> {
                service.uploadCover(
                    jwt = authToken,
                    packageName = pkg,
                    deviceId = deviceId,
                    request = requestModel.copy(firebaseToken = firebaseToken)
                )
            }

            is SeparateVocalRequest -> {
                // Title and image are copied now so they are saved with the update after the call.
                entity = entity.copy(
                    title = requestModel.title,
                    image = requestModel.image,
                    studioName = requestModel.studioName
                )
                service.separateVocal(
                    jwt = authToken,
                    packageName = pkg,
                    deviceId = deviceId,
                    request = requestModel.copy(firebaseToken = firebaseToken)
                )
            }

            is SplitStemRequest -> {
                service.splitStem(
                    jwt = authToken,
                    packageName = pkg,
                    deviceId = deviceId,
                    request = requestModel.copy(firebaseToken = firebaseToken)
                )
            }

            is GenerateFromImageRequest -> {
                setLastUri(requestModel.imageUri)
                // Invalid Base64 throws here, which lands in the catch and marks the row
                // ERROR_UNKNOWN.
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
                // A missing token is sent as an empty body, so the part is still present in the
                // request.
                val firebaseTokenBody = firebaseToken?.let {
                    RequestBody.create("text/plain".toMediaTypeOrNull(), it)
                } ?: "".toRequestBody()


                service.generateSunoFromImage(
                    jwt = authToken,
                    packageName = pkg,
                    deviceId = deviceId,
                    image = imagePart,
                    prompt = promptBody,
                    style = styleBody,
                    title = titleBody,
                    model = modelNameBody,
                    package_body = packageNameBody,
                    firebaseToken = firebaseTokenBody,
                )
            }

            is GenerateFromHumRequest -> {
                val audioFile = File(requestModel.audioFilePath)
                // Reads the whole file into memory. A missing file throws and is handled by the
                // catch.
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

                service.trainSunoVoice(
                    jwt = authToken,
                    packageName = pkg,
                    deviceId = deviceId,
                    title = titleBody,
                    negativeTags = negativeTagsBody,
                    audio = audioPart,
                    style = styleBody,
                    instrumental = requestModel.instrumental,
                    customMode = true,
                    model = modelNameBody,
                    firebaseToken = firebaseTokenBody,
                    package_body = packageNameBody
                )

            }

            is GenerateMusicRequest -> {
                service.generateSunoMusic(
                    jwt = authToken,
                    packageName = pkg,
                    deviceId = deviceId,
                    request = requestModel.copy(firebaseToken = firebaseToken)
                )
            }

            is VoiceTrainRequest -> {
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
                service.trainSunoVoiceModel(
                    jwt = authToken,
                    packageName = pkg,
                    deviceId = deviceId,
                    voice = voicePart,
                    audio = recPart,
                    modelName = requestModel.voiceName.toRequestBody("text/plain".toMediaTypeOrNull()),
                    firebaseToken = (firebaseToken ?: "")
                        .toRequestBody("text/plain".toMediaTypeOrNull())
                )

            }

            is VoiceCloneRequest -> {
                val audioFile = File(requestModel.audioFilePath)
                val audioPart = MultipartBody.Part.createFormData(
                    "audio",
                    audioFile.name,
                    audioFile.readBytes().toRequestBody("audio/mpeg".toMediaTypeOrNull())
                )
                service.cloneVoice(
                    jwt = authToken,
                    packageName = pkg,
                    deviceId = deviceId,
                    studioName = "rvc".toRequestBody("text/plain".toMediaTypeOrNull()),
                    model = "uvr_inference".toRequestBody("text/plain".toMediaTypeOrNull()),
                    voiceId = requestModel.modelName.toRequestBody("text/plain".toMediaTypeOrNull()),
                    firebaseToken = (firebaseToken ?: "")
                        .toRequestBody("text/plain".toMediaTypeOrNull()),
                    audio = audioPart
                )
            }

            else -> throw IllegalArgumentException("Invalid request type")
        }
        // The token and jwt are deliberately left out of this log line.
        Log.d(
            "MusicRepository",
            "generateSongs: request : firebaseToken = {<redacted>}\n$requestModel\n deviceID : $deviceId\n jwt : <redacted>\n packageName : $pkg"
        )
        val taskResult: Pair<String?, SongEntity.GenerationStatus> = if (!response.isSuccessful) {
            Log.e("MusicRepository", "Generate music failed: ${response.errorBody()?.string()}")
            // Maps the HTTP code to the GenerationStatus entry with the same code, falling back to
            // ERROR_UNKNOWN. For example, a 402 becomes whichever entry has code 402.
            val status = SongEntity.GenerationStatus.entries.find { it.code == response.code() }
                ?: SongEntity.GenerationStatus.ERROR_UNKNOWN
            Pair(null, status)
        } else {
            val json = response.body()?.string()
            // Expects a body of the form {"data": {"taskId": ...}}. If data or taskId is missing,
            // the access throws and the catch handles it.
            val dataObject: JsonObject = Gson().fromJson(json, JsonObject::class.java)["data"]
                .asJsonObject

            val taskId = dataObject["taskId"].asString


            if (requestModel is VoiceTrainRequest) {
                // The model id is stored under the voice file's name. A response without modelId
                // stores nothing.
                dataObject["modelId"]?.asString?.let { modelId ->
                    AppPreferences.getInstance(context)
                        .setVoiceModelId(File(requestModel.voiceFilePath).name, modelId)
                }
            }

            Pair(taskId, SongEntity.GenerationStatus.Generating)
        }
        // taskId is null exactly when the response failed. A successful response always yields a
        // task id or throws.
        val taskId = taskResult.first
        val status = taskResult.second

        // A missing task id maps the HTTP status to the matching store result
        val storeResult = if (taskId == null && response.code() == 403) {
            // A 403 or 402 is also an unsuccessful response, so these checks must stay ahead of
            // the generic error branch.
            StoreResult.ForbiddenResult(BaseStoreManager.MediaType2.MUSIC)
        } else if (taskId == null && response.code() == 402) {
            StoreResult.PaymentRequiredResult(BaseStoreManager.MediaType2.MUSIC)
        } else if (taskId == null && !response.isSuccessful) {
            StoreResult.ErrorResult(
                context.getString(StringIds.unknown_error),
                BaseStoreManager.MediaType2.MUSIC
            )
        } else {
            null
        }
        // Success leaves storeResult null, so no callback is made on that path.
        if (storeResult != null) {
            onResult(storeResult)
        }

        if (createtype == "SPLIT_STEM") {
            // Only a non-blank task id creates a split-stem record. A failed split stem leaves no
            // row at all. The first field is the request's source task id and the second is the
            // new one.
            if (taskId != null && !taskId.isBlank() && requestModel is SplitStemRequest) {
                splitStemDao.insert(
                    SplitStemEntity(
                        requestModel.taskId,
                        taskId,
                        requestModel.title,
                        requestModel.image,
                        status.name,
                        createtype,
                        createTime = System.currentTimeMillis()
                    )
                )
            }
        } else {
            // Failed HTTP responses still update the row, with a null taskId and the status mapped
            // above.
            val updatedEntity = entity.copy(taskId = taskId, status = status.name)
            songResultDao.updateSongResults(updatedEntity)
            Log.d("MusicRepository", "generateSongs: $updatedEntity")
        }

        // This runs after both successful and rejected responses, but not after an exception.
        paywallManager.refresh()

    } catch (e: Exception) {
        Log.e("MusicRepository", "Exception during music generation", e)
        // On an exception the placeholder row is marked ERROR_UNKNOWN. A random UUID fills taskId
        // when none was assigned, so the row never keeps a null task id here.
        if (createtype != "SPLIT_STEM") {
            songResultDao.updateSongResults(
                entity.copy(
                    status = "ERROR_UNKNOWN",
                    taskId = entity.taskId ?: UUID.randomUUID().toString()
                )
            )
        }
        // Every exception, including network and parsing errors, is reported as the same generic
        // unknown error.
        onResult(
            StoreResult.ErrorResult(
                context.getString(StringIds.unknown_error),
                BaseStoreManager.MediaType2.MUSIC
            )
        )
        e.printStackTrace()
    }
}

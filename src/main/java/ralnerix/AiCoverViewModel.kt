package ralnerix

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.music.repository.MusicRepository
import app.music.repository.StoreResult
import app.resources.StringIds
import app.song.model.SongEntity
import app.util2.VoiceModelStore
import audio.AudioRecorder
import audio.processing.FfmpegManager
import com.zenmevia.aimusic.api.model.OtherVocal
import com.zenmevia.aimusic.api.model.VoiceCloneRequest
import com.zenmevia.aimusic.api.model.VoiceTrainRequest
import com.zenmevia.aimusic.database.AppDatabase
import com.zenmevia.aimusic.messaging.BaseStoreManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The AI-cover tab: the song to cover, the voice to sing it (the user's recorded voice, trained on
 * its first cover, or another vocal from v1/other_vocals) and the cover request.
 */
class AiCoverViewModel(application: Application) : AndroidViewModel(application) {
    private val context = application.applicationContext
    private val songDao = AppDatabase.getInstance(context).getHistoryDao()
    private val repository = MusicRepository.getInstance(context, songDao)
    private val voiceModels = VoiceModelStore.getInstance(context)
    private val recorder = AudioRecorder(context, viewModelScope)

    private val _uiState = MutableStateFlow(AiCoverUiState())
    val uiState: StateFlow<AiCoverUiState> = _uiState.asStateFlow()

    private val _createOwnAiVoiceDialog = MutableStateFlow(false)
    val createOwnAiVoiceDialog: StateFlow<Boolean> = _createOwnAiVoiceDialog.asStateFlow()

    private val _otherVocals = MutableStateFlow<List<OtherVocal>>(emptyList())
    val otherVocals: StateFlow<List<OtherVocal>> = _otherVocals.asStateFlow()

    /** Finished library songs that can be covered. */
    val songs: StateFlow<List<SongEntity>> = songDao.getSongResultsByStatusFlow("Success")
        .map { list -> list.filter { !it.audioUrl.isNullOrBlank() } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val generating = MutableStateFlow(false)
    private val resultChannel = Channel<StoreResult>(Channel.BUFFERED)
    /** Failures of a cover request (a sent request reports nothing; its cover arrives by push). */
    val results: Flow<StoreResult> = resultChannel.receiveAsFlow()

    init {
        viewModelScope.launch { _otherVocals.value = repository.getOtherVocals() }
        refreshVoiceModels()
    }

    fun showCreateOwnAiVoiceDialog() {
        _createOwnAiVoiceDialog.value = true
    }

    fun hideCreateOwnAiVoiceDialog() {
        _createOwnAiVoiceDialog.value = false
    }

    /** What the route hands over: a recorded voice and/or a song to cover. */
    fun applyRoute(userCoverRecordingFilePath: String?, pickRecordedSongFilePath: String?) {
        userCoverRecordingFilePath?.let { setUserVoice(it) }
        pickRecordedSongFilePath?.let { pickSong(it) }
    }

    /** A recorded or picked voice file; with a name, the file is renamed to it first. */
    fun setUserVoice(path: String, name: String? = null) {
        val file = File(recorder.renameRecording(File(path), name) ?: path)
        _uiState.update {
            it.copy(
                userVoiceFilePath = file.absolutePath,
                userVoiceFileName = file.name,
                userVoiceModelId = voiceModels.get(file.name),
                otherVocalName = null
            )
        }
    }

    /** One of the user's voices kept in the cover directory. */
    fun selectUserVoice(fileName: String) = setUserVoice(File(recorder.getCoverDirectory(), fileName).absolutePath)

    fun selectOtherVocal(vocal: OtherVocal) {
        _uiState.update { it.copy(otherVocalName = vocal.model_name) }
    }

    fun pickSong(path: String) {
        _uiState.update { it.copy(pickSongFilePath = path) }
    }

    /**
     * Another vocal or a trained voice: POST suno/voice-clone with its model name. An untrained
     * voice: POST suno/voice-train with the voice and the song, which keeps the returned model id
     * and makes the first cover. The cover row lands in the library as AI_COVER.
     */
    fun generateCover() {
        val state = _uiState.value
        val song = state.pickSongFilePath ?: return
        val modelName = state.otherVocalName ?: state.userVoiceModelId
        val voicePath = state.userVoiceFilePath
        if (modelName == null && voicePath == null) return
        if (generating.value) return
        generating.value = true
        viewModelScope.launch {
            try {
                val songFile = withContext(Dispatchers.IO) {
                    FfmpegManager(context).downloadToFile(song, File(context.cacheDir, "cover_songs"), File(song).extension.ifBlank { "mp3" })
                }
                val request = if (modelName != null) {
                    VoiceCloneRequest(songFile, modelName, context.packageName, null, "voice_clone")
                } else {
                    VoiceTrainRequest(voicePath!!, File(voicePath).nameWithoutExtension, songFile, context.packageName, null, "voice_train")
                }
                repository.runCustom(request) { resultChannel.send(it) }
                refreshVoiceModels()
            } catch (e: Exception) {
                resultChannel.send(StoreResult.ErrorResult(context.getString(StringIds.unknown_error), BaseStoreManager.MediaType.AI_COVER))
            } finally {
                generating.value = false
            }
        }
    }

    /** The user's voice files and the model ids of those already trained. */
    private fun refreshVoiceModels() {
        val ids = recorder.getCoverDirectory().listFiles().orEmpty()
            .mapNotNull { file -> voiceModels.get(file.name)?.let { file.name to it } }.toMap()
        _uiState.update { state ->
            state.copy(
                userVoiceModelIds = ids,
                userVoiceModelId = state.userVoiceFileName?.let { ids[it] } ?: state.userVoiceModelId
            )
        }
    }
}

/*
 * Drives a stem-splitter screen. It loads a source song and watches that song's stored split-stem
 * record, turns the record's per-instrument URLs into a list of stem items, and lets the user set
 * each stem's level, mute and solo. Each change to the item list is followed by
 * pushProgressToRepository or applyLevels, so the playback controller plays what the state shows.
 * Export either hands a new split request to the base class through createSong or, when stems
 * already exist, submits the current mix through finalizeExistingStems. startStemSplit should run
 * first, since it sets the task ids the other methods read.
 */
package stems

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.zenmevia.aimusic.api.model.SplitStemRequest
import com.zenmevia.aimusic.database.AppDatabase
import com.zenmevia.aimusic.database.model.SplitStemEntity
import com.zenmevia.aimusic.messaging.BaseStoreManager
import com.zenmevia.aimusic.ui.studio.editor.stem_splitter.StemSplitterState
import generation.BaseGenerationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.music.TokenRefundResult
import app.gallador.main.StringIds
import app.song.SongEntity
import stemapi.StemRepository

class StemSplitterViewModel(app: Application) : BaseGenerationViewModel(app) {

    private val appContext = app
    /**
     * Created lazily on first use and released in onCleared. Its flows are exposed below, and it
     * is the only place the stem mix is played.
     */
    private val progressTracker by lazy { StemPlaybackController(appContext) }
    private val splitStemDao by lazy { AppDatabase.getInstance(appContext).splitStemDao() }
    private val stemRepository by lazy { StemRepository(appContext) }

    /**
     * Holds the split task id given to startStemSplit, which is distinct from the song task id
     * kept in the state. It is only read when resolving the playback source.
     */
    private var taskId: String? = null
    private val mutableState = MutableStateFlow(StemSplitterState())
    val state = mutableState.asStateFlow()

    private val mutableSongResult = MutableStateFlow<SongEntity?>(null)
    val songResult = mutableSongResult.asStateFlow()


    /**
     * Falls back to 1000 both while no user credit data has arrived and when the split price is
     * absent. Eager sharing keeps a current value ready for getRequiredCredits.
     */
    val creditCost = userCreditData().map {
        it?.sunoTokenCost?.data?.splitItem ?: 1000
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 1000)

    val progressItems = progressTracker.playingStateFlow
    val generationStatus = progressTracker.bufferingStateFlow
    val progressStatus = progressTracker.positionStateFlow
    val stemResult = progressTracker.durationStateFlow

    private var generationJob: Job? = null

    /**
     * Resets everything for a new song, then loads the song and keeps reacting to its split-stem
     * record until the next call cancels the job. A blank splitTaskId is stored as null.
     */
    fun startStemSplit(songTaskId: String?, splitTaskId: String?) {
        generationJob?.cancel()
        taskId = splitTaskId?.takeIf { it.isNotBlank() }
        mutableSongResult.value = null
        // The state's taskId is the song's task id. The collector below compares against it to
        // drop emissions that arrive after another song was chosen.
        mutableState.value = StemSplitterState(taskId = songTaskId)
        progressTracker.pause2()
        pushProgressToRepository()

        generationJob = viewModelScope.launch(Dispatchers.IO) {
            val resolvedSong = songResultDao().getSongResultByTaskId(songTaskId)

            // Stops here if a newer startStemSplit cancelled this job during the database read, so
            // an older song cannot overwrite the newer one.
            ensureActive()
            mutableSongResult.value = resolvedSong
            pushProgressToRepository()

            // Without a song id there is no record to watch, so the job ends after publishing the
            // song.
            if (songTaskId.isNullOrBlank()) return@launch
            splitStemDao.getSplitStemBySongTaskIdFlow(songTaskId).collectLatest { splitStem ->
                if (mutableState.value.taskId != songTaskId) return@collectLatest
                // New items keep the user's level, mute and solo from any existing item with the
                // same title and URL. For example, a Drums item at 0.4 and muted stays that way
                // when the record is re-emitted with the same drums URL.
                val refreshedItems = buildProgressItems(splitStem).map { item ->
                    mutableState.value.progressItems.firstOrNull { it.title == item.title && it.stemUrl == item.stemUrl }
                        ?.let { item.copy(progress = it.progress, muted = it.muted, solo = it.solo) } ?: item
                }
                // An empty or missing record keeps the previous items rather than clearing the
                // mix.
                val nextProgressItems =
                    if (refreshedItems.isNotEmpty()) refreshedItems else mutableState.value.progressItems
                // A record counts as an existing result only when its songTaskId equals the
                // watched id. This flag selects finalizeExistingStems over a new split in
                // resumeGeneration and createSong.
                val matchesSong = splitStem?.songTaskId == songTaskId
                if (splitStem?.status == "Success") finishGeneration()
                mutableState.update { current ->
                    current.copy(
                        progressItems = nextProgressItems,
                        hasExistingStemResult = refreshedItems.isNotEmpty() && matchesSong,
                        hasStems = refreshedItems.isNotEmpty()
                    )
                }
                pushProgressToRepository()
            }
        }
    }

    /**
     * The three transport controls only act on the playback controller. Seeks move by a fixed
     * 10000 backward or forward.
     */
    fun stopTracking() {
        progressTracker.pause2()
    }

    fun rewindTracking() {
        progressTracker.seekBy(-10000L)
    }

    fun delayTracking() {
        progressTracker.seekBy(10000L)
    }

    /**
     * Clamps the level to 0..1, so 1.3 becomes 1.0. Only items whose title matches change, and the
     * controller gets the whole new list.
     */
    fun updateStemProgress(title: String, progress: Float) {
        mutableState.update { current ->
            current.copy(progressItems = current.progressItems.map { item ->
                if (item.title == title) {
                    item.copy(progress = progress.coerceIn(0f, 1f))
                } else {
                    item
                }
            })
        }
        progressTracker.applyLevels(mutableState.value.progressItems)
    }

    /**
     * Refreshes the controller's sources from the current items before toggling, so playback uses
     * the latest URLs.
     */
    fun syncAndFlush() {
        pushProgressToRepository()
        progressTracker.togglePlayback()
    }

    /**
     * Solo is exclusive and toggles. Tapping Bass solos only Bass and clears the others, and
     * tapping Bass again clears every solo.
     */
    fun selectStem(title: String) {
        mutableState.update { current ->
            current.copy(progressItems = current.progressItems.map { item ->
                item.copy(solo = item.title == title && !item.solo)
            })
        }
        progressTracker.applyLevels(mutableState.value.progressItems)
    }

    fun toggleStem(title: String) {
        mutableState.update { current ->
            current.copy(progressItems = current.progressItems.map { item ->
                if (item.title == title) {
                    item.copy(muted = !item.muted)
                } else {
                    item
                }
            })
        }
        progressTracker.applyLevels(mutableState.value.progressItems)
    }

    /**
     * Stops playback first, then either exports the existing stems or starts a new split.
     */
    fun resumeGeneration() {
        progressTracker.pause2()
        if (state.value.hasExistingStemResult) {
            finalizeExistingStems()
        } else {
            startGeneration()
        }
    }

    override fun getStoreType(): BaseStoreManager.Type = BaseStoreManager.Type.STEM_SEPARATION

    /**
     * Reads the current credit cost. The 200 fallback applies only if the flow yields no value.
     */
    override suspend fun getRequiredCredits(): Int = creditCost.firstOrNull() ?: 200

    /**
     * Picks the audio entry of the fetched task whose duration equals the stored song's duration.
     * If the task id or that entry's id is missing, generation ends without a request.
     */
    override suspend fun createSong() {
        if (state.value.hasExistingStemResult) {
            finalizeExistingStems()
            return
        }

        val currentTaskId = state.value.taskId
        val currentSongResult = songResultDao().getSongResultByTaskId(currentTaskId)

        val currentTask = currentTaskId?.let { musicRepository().fetchTask(it) }
        val audioInfo = currentTask?.data?.task?.result?.innerData?.data?.firstOrNull {
            it.duration == currentSongResult?.duration
        }

        if (currentTaskId.isNullOrBlank() || audioInfo?.id.isNullOrBlank()) {
            finishGeneration()
            return
        }

        // The request is only stored here. Submitting it is left to the base createSong called
        // next.
        setPendingRequest(
            SplitStemRequest(
                task_id = currentTaskId,
                audio_id = audioInfo?.id,
                callBackUrl = appContext.packageName,
                model = "STEM_SEPARATION",
                title = currentSongResult?.title,
                image_url = currentSongResult?.imageUrl
            )
        )
        super.createSong()
    }

    /**
     * Runs the base class's readiness check off the main thread and reports the outcome as an
     * event. Only the Ready case starts work, and any exception thrown by createSong ends
     * generation instead of leaving loading on.
     */
    override fun startGeneration() {
        viewModelScope.launch(Dispatchers.IO) {
            val generationResult = checkGenerationResult()
            Log.d("GenerationResult", "checkResult : $generationResult")
            when (generationResult) {
                is BaseGenerationViewModel.GenerationResult.InProgress -> sendEvent(TokenRefundResult.Started(getStoreType()))
                is BaseGenerationViewModel.GenerationResult.Completed -> sendEvent(TokenRefundResult.Finished(getStoreType()))
                is BaseGenerationViewModel.GenerationResult.Ready -> {
                    sendEvent(TokenRefundResult.Error(getStoreType(), true))
                    loadingState().value = true
                    try {
                        Log.d("GenerationResult", "onCreateSong")
                        createSong()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        finishGeneration()
                    }
                }
                else -> {
                    Log.e("GenerationResult", "onCreateSong : no internet")
                    sendEvent(TokenRefundResult.NoInternet(getStoreType()))
                }
            }
        }
    }

    /**
     * Maps the fixed English titles used in buildProgressItems to string ids. Any other title maps
     * to the generic id, so the titles in both places must match exactly.
     */
    private fun stemTypeIndex(title: String): Int {
        return when (title) {
            "Vocals" -> StringIds.vocals
            "Backing Vocals" -> StringIds.backing_vocals
            "Drums" -> StringIds.drums
            "Bass" -> StringIds.bass
            "Guitar" -> StringIds.guitar
            "Keyboard" -> StringIds.keyboard
            "Percussion" -> StringIds.percussion
            "Strings" -> StringIds.strings
            "Synth" -> StringIds.synth
            "FX" -> StringIds.fx
            "Brass" -> StringIds.brass
            "Woodwinds" -> StringIds.woodwinds
            else -> StringIds.other
        }
    }

    /**
     * Only items with a non-blank URL become playable sources. The full item list is still passed
     * so the controller can see levels, mute and solo for every item.
     */
    private fun pushProgressToRepository() {
        val songTaskId = StemUtils.resolveSourceId(taskId, mutableSongResult.value)
        val items = mutableState.value.progressItems
        val trackList = items.mapNotNull { item ->
            item.stemUrl
                ?.takeIf { it.isNotBlank() }
                ?.let { StemPreviewSource(item.title, it) }
        }

        progressTracker.setSource(songTaskId, trackList, items)
    }

    override fun onCleared() {
        super.onCleared()
        progressTracker.release2()
    }

    /**
     * Walks twelve instruments in a fixed order and skips null or blank URLs, so a record with
     * only vocal and drum URLs yields two items. New items start at full level, unmuted and
     * without solo.
     */
    private fun buildProgressItems(splitStem: SplitStemEntity?): List<StemSplitterProgressItem> {
        if (splitStem == null) return emptyList()

        return listOf(
            "Vocals" to splitStem.vocalUrl,
            "Backing Vocals" to splitStem.backingVocalsUrl,
            "Drums" to splitStem.drumsUrl,
            "Bass" to splitStem.bassUrl,
            "Guitar" to splitStem.guitarUrl,
            "Keyboard" to splitStem.keyboardUrl,
            "Percussion" to splitStem.percussionUrl,
            "Strings" to splitStem.stringsUrl,
            "Synth" to splitStem.synthUrl,
            "FX" to splitStem.fxUrl,
            "Brass" to splitStem.brassUrl,
            "Woodwinds" to splitStem.woodwindsUrl
        ).mapNotNull { (title, url) ->
            url?.takeIf { it.isNotBlank() }?.let { stemUrl ->
                StemSplitterProgressItem(
                    title = title,
                    titleIndex = stemTypeIndex(title),
                    stemUrl = stemUrl,
                    progress = 1f,
                    muted = false,
                    solo = false
                )
            }
        }
    }

    /**
     * Exports the current mix as a new stem task. On success it saves the record as a success and
     * adds a new song row, then sends a Completed event. Each missing piece ends generation early.
     */
    private fun finalizeExistingStems() {
        viewModelScope.launch(Dispatchers.IO) {
            loadingState().value = true
            val progressItems = mutableState.value.progressItems
            // Pushes the levels being exported to the controller before any early exit.
            progressTracker.applyLevels(progressItems)
            val currentTaskId = mutableState.value.taskId
            if (currentTaskId.isNullOrBlank()) {
                finishGeneration()
                return@launch
            }

            // Takes only the record's first emission instead of collecting the flow.
            val splitStem = splitStemDao.getSplitStemBySongTaskIdFlow(currentTaskId).firstOrNull()
            if (splitStem == null) {
                finishGeneration()
                return@launch
            }

            val songResult = songResultDao().getSongResultByTaskId(currentTaskId)

            // unmuted stems only, with their level scaled to a percentage
            val items = progressItems.asSequence()
                .filter { !it.muted }
                .mapNotNull { item ->
                    val progress = (item.progress * 100f).coerceIn(0f, 100f)
                    item.stemUrl
                        ?.takeIf { it.isNotBlank() }
                        ?.let { StemRepository.Item(it, progress) }
                }
                .toList()

            // A failed task creation yields null through getOrNull and is handled like a blank id
            // below.
            val taskId = stemRepository.createStemTask(
                items
            ).getOrNull()
            // Names, image and type prefer the song row and fall back to the split-stem record.
            // The type falls back to the store type's name.
            val songTitle =  songResult?.title  ?: splitStem.title
            val songImageUrl = songResult?.imageUrl ?: splitStem.imageUrl
            val splitStemType = splitStem.type ?: getStoreType().name
            if (taskId.isNullOrBlank()) {
                finishGeneration()
                return@launch
            }

            // Stores the record as a success and points its songTaskId at the new stem task.
            splitStemDao.insertSplitStem(
                splitStem.copy(
                    title = songTitle,
                    imageUrl = songImageUrl,
                    status = "Success",
                    type = splitStemType,
                    songTaskId = taskId
                )
            )

            // Without a song row there is nothing to copy into the new export entry, so generation
            // ends.
            val currentSongResult = songResult ?: songResultDao().getSongResultByTaskId(
                currentTaskId
            ) ?: run {
                finishGeneration()
                return@launch
            }

            val taskCount = countTasksWithPrefix(currentTaskId)
            // With current id "abc" and rows "abc-1" and "abc-3", the count is 4, giving task id
            // "abc-4" and name "Title_stem_separation_4".
            val timestampIndex = "$currentTaskId-$taskCount"
            val songName = "${songTitle}_stem_separation_$taskCount"

            // Adds a song row copied from the source with id 0, the new stem task as audioInfo and
            // the suffixed task id. Lyrics are kept unless StemUtils says the chosen stems should
            // drop them.
            songResultDao().insertSongResult(
                currentSongResult.copy(
                    id = 0,
                    audioInfo = taskId,
                    finalName = songName,
                    imageUrl = songImageUrl,

                    createdAt = System.currentTimeMillis(),
                    type = splitStemType,

                    taskId = timestampIndex,
                    status = "Success",
                    lyrics = if (StemUtils.shouldDropLyrics(progressItems)) null else currentSongResult.lyrics,
                    applicationType = "STEM_SEPARATION",
                )
            )

            // Uses the enum constant whose name equals the stored type, and otherwise the screen's
            // own store type.
            val tokenType = BaseStoreManager.Type.values().firstOrNull {
                it.name == splitStemType
            } ?: getStoreType()
            sendEvent(
                TokenRefundResult.Completed(
                    taskId = taskId,
                    timestampIndex = timestampIndex,
                    type = tokenType
                )
            )
            finishGeneration()
        }
    }

    private suspend fun sendEvent(event: TokenRefundResult) {
        eventBus().send(event)
    }

    // next free numeric suffix among task ids of the form "<prefix>-<n>"
    private suspend fun countTasksWithPrefix(prefix: String): Int {
        // Queries with the pattern "prefix-%" and parses each id. For ids "abc", "abc-2" and
        // "abc-x" the indices are 0 and 2 (the last is skipped), so the result is 3. With no match
        // the result is 1.
        return songResultDao().updateSongResultOutput(prefix, "$prefix-%")
            .mapNotNull { existingTaskId -> parseTaskIndex(prefix, existingTaskId) }
            .maxOrNull()
            ?.plus(1)
            ?: 1
    }

    /**
     * Returns 0 for the bare prefix. It returns null for ids from other prefixes, such as "abcd-2"
     * when the prefix is "abc", and for non-numeric suffixes such as "abc-2-1".
     */
    private fun parseTaskIndex(prefix: String, taskId: String?): Int? {
        if (taskId == prefix) return 0
        if (taskId == null || !taskId.startsWith("$prefix-")) return null
        return taskId.removePrefix("$prefix-").toIntOrNull()
    }
}

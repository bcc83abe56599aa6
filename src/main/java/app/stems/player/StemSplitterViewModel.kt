/*
 * Drives a stem-splitting screen. It tracks the selected song's task id, observes the stored
 * split-stem row for that id, turns the row's per-instrument URLs into progress items, and keeps a
 * playback controller in step with their level, mute and solo settings. _stemState is the shared
 * state: level, mute and solo changes update it first and then push the resulting items to the
 * player. The split action either requests a remote split through the inherited generation flow
 * or, when stems already exist for the task, mixes the unmuted stems locally and stores the mix as
 * a new song entry. Outcomes reach the UI as StoreResult events on the inherited event channel.
 */
package app.stems.player

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.music.repository.StoreResult
import app.resources.StringIds
import app.song.model.SongEntity
import app.songedit.GenerationViewModel
import audio.processing.FfmpegManager
import com.zenmevia.aimusic.api.model.SplitStemRequest
import com.zenmevia.aimusic.database.AppDatabase
import com.zenmevia.aimusic.database.model.SplitStemEntity
import com.zenmevia.aimusic.messaging.BaseStoreManager
import com.zenmevia.aimusic.ui.studio.editor.stem_splitter.StemSplitterState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StemSplitterViewModel(
    private val app: Application,
) : GenerationViewModel(app) {

    /**
     * The property initializers for the playback flows below read player, so this lazy controller
     * is created while the view model is being constructed.
     */
    private val player by lazy { StemPlaybackController(app) }
    private val stemRepository by lazy { FfmpegManager(app) }
    private val stemDao by lazy { AppDatabase.getInstance(app).splitStemDao() }

    private val _stemState = MutableStateFlow(StemSplitterState())
    val stemStateFlow = _stemState.asStateFlow()

    private val _selectedSong = MutableStateFlow<SongEntity?>(null)
    val selectedSongFlow = _selectedSong.asStateFlow()
    /**
     * The cost falls back to 1000 whenever any link in the balance chain is null. Eager sharing
     * means the flow holds a value from construction, so fetchCredits can read it at once.
     */
    val tokenCostFlow = balanceFlow
        .map { balance -> balance?.sunoTokenCost?.data?.split_item ?: 1000 }
        .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = 1000)
    /**
     * Holds the collector started by selectSong, so that choosing another song cancels observation
     * of the previous one.
     */
    private var stemJob: Job? = null

    override fun getStoreManager(): BaseStoreManager.MediaType = BaseStoreManager.MediaType.SPLIT_STEM

    val isPlayingFlow = player.playingStateFlow
    val isBufferingFlow = player.bufferingStateFlow
    val durationFlow = player.durationStateFlow
    val positionFlow = player.positionStateFlow

    private fun syncProgressItems() {
        // The player is fed on the main dispatcher, even when this is called from the IO collector
        // in selectSong.
        viewModelScope.launch(Dispatchers.Main.immediate) {
            val parentSongUrl = _selectedSong.value?.audioUrl
            val progressItems = _stemState.value.progressItems
            // Only items with a non-blank URL become preview sources, keyed by title. The full
            // item list is still passed along, so the player also receives level, mute and solo
            // flags.
            val previewSources = progressItems
                .mapNotNull { item ->
                    item.stemUrl?.takeIf { it.isNotBlank() }?.let { stemUrl ->
                        StemPreviewSource(
                            id = item.title,
                            url = stemUrl
                        )
                    }
                }

            player.loadStems(parentSongUrl, previewSources, progressItems)

        }
    }

    /**
     * Builds the stem list in a fixed order, skipping null or blank URLs. For example, a row with
     * only vocal and drum URLs yields two items. Each starts at progress 1f, which mixInput treats
     * as full volume.
     */
    private fun buildStemItems(
        stem: SplitStemEntity?,
    ): List<StemSplitterProgressItem> {
        if (stem == null) return emptyList()
        return listOf(
            "Vocals" to stem.vocalUrl,
            "Backing Vocals" to stem.backingVocalsUrl,
            "Drums" to stem.drumsUrl,
            "Bass" to stem.bassUrl,
            "Guitar" to stem.guitarUrl,
            "Keyboard" to stem.keyboardUrl,
            "Percussion" to stem.percussionUrl,
            "Strings" to stem.stringsUrl,
            "Synth" to stem.synthUrl,
            "FX" to stem.fxUrl,
            "Brass" to stem.brassUrl,
            "Woodwinds" to stem.woodwindsUrl
        ).mapNotNull { (title, audioUrl) ->
            audioUrl?.takeIf { it.isNotBlank() }?.let { resolvedUrl ->
                StemSplitterProgressItem(
                    title = title,
                    titleRes = stemTypeFor(title),
                    stemUrl = resolvedUrl,
                    progress = 1f,
                    isMuted = false,
                    isSolo = false
                )
            }
        }
    }

    /**
     * Progress doubles as the stem's volume. For example, 0.45 becomes 45 percent, and values
     * outside 0..1 are clamped to the 0..100 range. Stems without a usable URL are dropped from
     * the mix.
     */
    private fun mixInput(item: StemSplitterProgressItem): FfmpegManager.StemMixInput? {
        val resolvedUrl = item.stemUrl?.takeIf { it.isNotBlank() } ?: return null

        return FfmpegManager.StemMixInput(
            urlOrPath = resolvedUrl,
            volumePercent = (item.progress * 100f).coerceIn(0f, 100f)
        )
    }

    /**
     * Any title outside the twelve names produced by buildStemItems maps to the generic "other"
     * label.
     */
    private fun stemTypeFor(title: String): Int {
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
     * For source "abc": "abc" gives 0, "abc-3" gives 3, and "abc-x" or "abcd" give null, so only
     * an exact match or a numeric suffix counts.
     */
    private fun titleIndexOf(sourceTitle: String, candidate: String?): Int? {
        return when {
            candidate == sourceTitle -> 0
            candidate != null && candidate.startsWith("$sourceTitle-") -> candidate.removePrefix("$sourceTitle-").toIntOrNull()
            else -> null
        }
    }

    // Next free suffix for entries named "<title>" or "<title>-<n>"
    private suspend fun countExistingTitles(title: String): Int {
        // The database pattern can return near matches; titleIndexOf keeps only exact numeric
        // suffixes. With "abc" and "abc-3" stored the result is 4, with only "abc" it is 1, and
        // with nothing stored it is also 1.
        return (dao.getMatchingTaskIds(title, "$title-%")
            .asSequence()
            .mapNotNull { existingTitle -> titleIndexOf(title, existingTitle) }
            .maxOrNull()
            ?.plus(1) ?: 1)
    }
    /**
     * Local path used when stems already exist: it mixes the stems and saves the mix, with no
     * remote request.
     */
    private fun runStemSeparation() {
        viewModelScope.launch(Dispatchers.IO) {

            loadingState.value = true

            // Pushes the current levels before mixing, so playback matches what will be exported.
            player.applyLevels(_stemState.value.progressItems)

            val taskId = _stemState.value.taskId

            if (taskId.isNullOrBlank()) {
                hideLoading()
                return@launch
            }

            // Takes the row's current value once instead of observing it. Without a stored row
            // there is nothing to mix, and loading is cleared.
            val split = stemDao.observeSplitStem(taskId)
                .firstOrNull()

            if (split == null) {
                hideLoading()
                return@launch
            }
            val songResult = dao.getSongResult(taskId)
            // Only isMuted excludes a stem here. Solo state changes playback but not the exported
            // mix.
            val mixInputs = _stemState.value.progressItems.asSequence()
                .filter { !it.isMuted }
                .mapNotNull(::mixInput)
                .toList()

            val mixedAudio = stemRepository.mixStems(mixInputs).getOrNull()

            if (mixedAudio.isNullOrBlank()) {
                hideLoading()
                return@launch
            }

            val title = songResult?.title ?: split.title
            val poster = songResult?.imageUrl ?: split.imageUrl
            val mediaType = split.type ?: getStoreManager().name
            // Writes the row back with the mix path and Success status. Song data, when present,
            // takes precedence for title and image.
            stemDao.insertSplitStem(
                split.copy(
                    title = title,
                    imageUrl = poster,
                    status = "Success",
                    type = mediaType,
                    filePath = mixedAudio
                )
            )

            // Queries the song once more if the first lookup returned null; without a song the new
            // entry cannot be built.
            val sourceSong = songResult ?: dao.getSongResult(taskId)
            if (sourceSong == null) {
                hideLoading()
                return@launch
            }

            // The task id of the new entry gets the next free numeric suffix, so repeated mixes of
            // one task get distinct ids: "t-1", "t-2" and so on.
            val generatedIndex = countExistingTitles(taskId)
            val generatedTitle = "$taskId-$generatedIndex"
            val generatedMediaTitle = "${title}_stem_separation_$generatedIndex"
            dao.insertSongResult(
                sourceSong.copy(
                    id = 0,
                    audioUrl = mixedAudio,
                    title = generatedMediaTitle,
                    imageUrl = poster,
                    createTime = System.currentTimeMillis(),
                    mediaType = mediaType,
                    taskId = generatedTitle,
                    status = "Success",
                    studioName = "STEM_SEPARATION"
                )
            )

            // The media type stored on the row is mapped back to the enum by name; unknown names
            // fall back to SPLIT_STEM.
            saveGenerationRecord(
                StoreResult.SuccessResult(
                    audioUrl = mixedAudio,
                    songTaskId = generatedTitle,
                    mediaType = BaseStoreManager.MediaType.entries
                        .firstOrNull { it.name == mediaType }
                        ?: getStoreManager()
                )
            )

            hideLoading()
        }
    }
    private suspend fun saveGenerationRecord(result: StoreResult){
        eventChannel.send (result)
    }
    override suspend fun fetchCredits(): Int {
        // Reads the current cost from the eagerly shared flow.
        return tokenCostFlow.firstOrNull() ?: 200
    }

    fun setItemProgress(title: String, progress: Float) {
        _stemState.update { state ->
            state.copy(
                progressItems = state.progressItems.map { item ->
                    if (item.title == title) {
                        // Clamps the level: 1.3 is stored as 1, and -0.2 as 0. Only the item with
                        // a matching title changes.
                        item.copy(progress = progress.coerceIn(0f, 1f))
                    } else {
                        item
                    }
                }
            )
        }
        // Reads the state again after the update, so the player gets the new levels.
        player.applyLevels(_stemState.value.progressItems)
    }

    fun selectSong(title: String?) {
            // Cancelling first stops a collector for the previous song from overwriting state for
            // the new one.
            stemJob?.cancel()
            // Flags are cleared until the observed row proves stems exist, which keeps controls
            // disabled in the meantime.
            _stemState.update {
                it.copy(
                    taskId = title,
                    hasExistingStemResult = false,
                    areProgressControlsEnabled = false
                )
            }
            if (!title.isNullOrBlank()) {
                stemJob = viewModelScope.launch(Dispatchers.IO) {

                    // collectLatest drops work for an older row emission when a newer one arrives.
                    stemDao.observeSplitStem(title)
                        .collectLatest { stem ->

                            val itemsFromStem = buildStemItems(
                                stem
                            )

                            val fallbackItems = _stemState.value.progressItems

                            // Keeps the user's level, mute and solo for a stem whose title and URL
                            // are unchanged. If the row yields no stems, the previous items
                            // remain.
                            val nextItems =
                                itemsFromStem.map { item ->
                                    fallbackItems.firstOrNull { it.title == item.title && it.stemUrl == item.stemUrl }
                                        ?.let { item.copy(progress = it.progress, isMuted = it.isMuted, isSolo = it.isSolo) }
                                        ?: item
                                }.ifEmpty { fallbackItems }

                            val hasStems =
                                itemsFromStem.isNotEmpty()

                            // An existing result requires stems and a row whose songTaskId equals
                            // the selected task id. Only then does the split action mix locally.
                            val hasExistingResult =
                                hasStems && stem?.songTaskId == title
                            if(stem?.status == "Success"){
                                hideLoading()
                            }
                            _stemState.update {
                                it.copy(
                                    progressItems = nextItems,
                                    areProgressControlsEnabled = hasStems,
                                    hasExistingStemResult = hasExistingResult
                                )
                            }

                            // Reloads the player only when the item list changed, which avoids
                            // reloading on identical emissions.
                            if (nextItems != fallbackItems) syncProgressItems()
                        }
                }
            }
        // Runs for every call, including a null or blank title, and reloads the player with the
        // song's own audio URL.
        viewModelScope.launch(Dispatchers.IO) {
            _selectedSong.value = dao.getSongResult(title)
            syncProgressItems()
        }
    }

    override suspend fun submitGeneration() {

        if (stemStateFlow.value.hasExistingStemResult) {
            runStemSeparation()
            return
        }
        val taskId = stemStateFlow.value.taskId
        // The clip is matched by exact duration equality with the stored song. If no clip matches,
        // or there is no task id, loading ends and nothing is submitted.
        val song = dao.getSongResult(taskId)

        val response =
            taskId?.let { generator.fetchGeneratedUrl(it) }

        val clipId = response?.data
            ?.task
            ?.result
            ?.innerData
            ?.data
            ?.find { clip ->
                clip.duration == song?.duration
            }
            ?.id

        if (
            taskId.isNullOrBlank() ||
            clipId.isNullOrBlank()
        ) {
            hideLoading()
            return
        }

        val packageName = app.packageName

        // The request is stored in currentSong before the inherited submission runs, which reads
        // it from there.
        currentSong = (
                SplitStemRequest(
                    taskId = taskId,
                    audioId = clipId,
                    packageName = packageName,
                    title = song?.title,
                    image = song?.imageUrl,
                    studioName = "STEM_SEPARATION"
                )
            )
        super.submitGeneration()
    }
    override fun startGeneration() {
        viewModelScope.launch(Dispatchers.IO){
            // Each eligibility state sends its own event, and only Success goes on to submission.
            // Any state not listed is reported as no internet.
            val checkResult = evaluateEligibility()
            Log.d("GenerationResult", "checkResult : $checkResult")
            when(checkResult){
                is GenerationViewModel.GenerationState.Waiting ->{
                    saveGenerationRecord(StoreResult.IsFreeResult(
                        mediaType = getStoreManager()
                    ))
                    return@launch
                }
                is GenerationViewModel.GenerationState.Queued ->{
                    saveGenerationRecord(StoreResult.OutOfCreditResult(getStoreManager()))
                    return@launch
                }
                is GenerationViewModel.GenerationState.Success ->{
                    saveGenerationRecord(StoreResult.GeneratingResult(
                        mediaType = getStoreManager(), isTokenCountEfficient = true))
                }
                else ->{
                    Log.e("GenerationResult", "onCreateSong : no internet")
                    saveGenerationRecord(StoreResult.NoInternetResult(getStoreManager()))
                    return@launch
                }
            }
            loadingState.value = true
            // A failing submission only clears loading; no event is sent to the UI.
            try {
                Log.d("GenerationResult", "onCreateSong")
                submitGeneration()
            } catch (e: Exception) {
                e.printStackTrace()
                hideLoading()
            }
        }
    }
    /**
     * Stored stems are mixed locally; otherwise eligibility checks and a remote split run first.
     */
    fun onStemSplitClicked() {

        if (stemStateFlow.value.hasExistingStemResult) {
            runStemSeparation()
            return
        }

        startGeneration()
    }

    fun toggleItemSelection(title: String) {
        _stemState.update { state ->
            val selected = state.progressItems.firstOrNull { it.title == title }?.isSolo == true
            state.copy(
                progressItems = state.progressItems.map { item ->
                    item.copy(isSolo = !selected && item.title == title)
                }
            )
        }
        player.applyLevels(_stemState.value.progressItems)
    }

    fun toggleItemMute(title: String) {
        // Unlike solo, mute flips only the tapped item, so several stems can be muted at once.
        _stemState.update { state ->
            state.copy(
                progressItems = state.progressItems.map { item ->
                    if (item.title == title) item.copy(isMuted = !item.isMuted) else item
                }
            )
        }
        player.applyLevels(_stemState.value.progressItems)
    }

    fun resumePolling() {
        // Reloads the stems before toggling playback, so the player has current sources and
        // levels.
        syncProgressItems()
        player.togglePlayback()
    }

    fun pausePolling() {
        // Moves playback ten seconds back.
        player.seekBy(-10_000)
    }

    fun refreshBalance() {
        // Moves playback ten seconds forward.
        player.seekBy(10_000)
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the playback controller when the view model is cleared.
        player.release()
    }
}

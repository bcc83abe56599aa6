package app.ui.vocalremover

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.music.repository.MusicRepository
import app.music.repository.StoreResult
import app.song.model.SongEntity
import studio.SeparationTool
import com.zenmevia.aimusic.api.model.SeparateVocalRequest
import com.zenmevia.aimusic.messaging.BaseStoreManager
import com.zenmevia.aimusic.ui.studio.editor.vocal_instrument_remover.VocalRemoverState
import app.songedit.GenerationViewModel
import app.songedit.GenerationViewModel.GenerationState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Track-Separation (“Vocal Remover”) screen model.
 *
 *  • Persists the chosen **task-id** and the separation [SeparationTool].
 *  • Exposes the stored song of the chosen task through [pendingResult].
 *  • Exposes the token cost of a separation job through [tokenCost].
 *
 * Background work runs in [viewModelScope] on [Dispatchers.Default].
 */

class VocalRemoverViewModel(
    app: Application,
) : GenerationViewModel(app) {

    /** UI-facing state, persists the current task-id + separation menu. */
    private val _uiState = MutableStateFlow(VocalRemoverState())
    val uiState: StateFlow<VocalRemoverState> = _uiState.asStateFlow()

    /** Cost (in tokens) that the backend quotes for a separation job. */
    // ─── Expose cost ──────────────────────────────────────────────────────────────
    val tokenCost: StateFlow<Int> = balanceFlow
        .map { it?.sunoTokenCost?.data?.seperate_vocal ?: 200 }
        .stateIn(
            viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = 200
        )

    /**
     * Emits the DB row for the song of the selected task.
     */
    private val _pendingResult  = MutableStateFlow<SongEntity?>(null)
    val pendingResult: StateFlow<SongEntity?> = _pendingResult.asStateFlow()

    private suspend fun applyGenerationEvent(event: StoreResult) {
        _uiState.update {
            // Loading is true only for a GeneratingResult event. Every other event clears it.
            uiState.value.copy(progress = event is StoreResult.GeneratingResult)
        }
        eventChannel.send(event)
    }

    override suspend fun submitGeneration() {
        // The stored song's duration is used below to pick the matching child audio.
        val dbResult   = dao.getSongResult(_uiState.value.taskId)
        val taskId     = _uiState.value.taskId
        val menu       = _uiState.value.menuName

        // 1) fetch the parent task once
        val taskResponse = taskId?.let { generator.fetchGeneratedUrl(it) }

        // 2) find the matching child by duration
        val audioId = taskResponse
            ?.data
            ?.task
            ?.result
            ?.innerData
            ?.data
            ?.firstOrNull { child ->
                child.duration == dbResult?.duration
            }
            ?.id

        // No task id, no response, or no child whose duration equals the stored song's duration
        // all end here with loading cleared and no separation request sent.
        if (audioId.isNullOrBlank()) {
            _uiState.update { uiState.value.copy(progress = false) }
            hideLoading()
            return
        }
        val timestamp = System.currentTimeMillis().toString()
        // A missing or blank stored title falls back to the current epoch milliseconds, so the
        // name is never empty.
        val publicTitle = dbResult?.title
            .takeIf { !it.isNullOrBlank() } ?: timestamp
        // For example, "My Song" becomes "My Song_vocal_removed".
        val localTitle = "${publicTitle}_vocal_removed"

        val request = SeparateVocalRequest(
            taskId = taskId,
            audioId = audioId,
            title = localTitle,
            image  = dbResult?.imageUrl ?: "",
            studioName      = menu.name,
        )

        // 3) send the separate request
        currentSong = request

        // Throws if currentSong is null. When called from startGeneration, the catch below clears
        // loading.
        val pendingDb = this.currentSong!!

        // Each result hides the loading overlay and is then forwarded, which sets uiState loading
        // and emits it.
        generator.runCustom(
           pendingDb
        ) { result ->
            Log.d("GenerationResult", "generation result : $result")
            hideLoading()
            applyGenerationEvent(result)
        }
    }

    override fun startGeneration() {
        viewModelScope.launch(Dispatchers.Default) {
            val result = evaluateEligibility()
            Log.d("GenerationResult", "checkResult : $result")

            when (result) {
                is GenerationState.Waiting -> {
                    applyGenerationEvent(StoreResult.IsFreeResult(getStoreManager()))
                }

                is GenerationState.Queued -> {
                    applyGenerationEvent(StoreResult.OutOfCreditResult(getStoreManager()))
                }

                is GenerationState.Success -> {
                    // The GeneratingResult is emitted before submitGeneration so the UI shows
                    // loading while the request is built and sent.
                    applyGenerationEvent(
                        StoreResult.GeneratingResult(
                            mediaType = getStoreManager(),
                            isTokenCountEfficient = true
                        )
                    )
                    loadingState.value = true
                    // A failure here clears uiState loading and hides the loading overlay. No
                    // StoreResult is emitted.
                    try {
                        Log.d("GenerationResult", "onCreateSong")
                        submitGeneration()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        _uiState.update { uiState.value.copy(progress = false) }
                        hideLoading()
                    }
                }

                else -> {
                    // Every state other than Waiting, Queued or Success is reported as no
                    // internet.
                    Log.e("GenerationResult", "onCreateSong : no internet")
                    applyGenerationEvent(StoreResult.NoInternetResult(getStoreManager()))
                }
            }
        }
    }

    /** Clears the loading flag back to initial state. */
    fun resetState() {
        _uiState.update { it.copy(progress = false) }
    }

    /**
     * Stores the attributes required for a new separation job and loads the
     * stored song of the task.
     *
     * @param taskId   The task identifier.
     * @param menuName The vocal-removal variant the user selected.
     */
    fun setTaskAndMenu(taskId: String?, menuName: SeparationTool) {
        // taskId and menu are stored before the DB read, so a later submitGeneration sees them
        // even if pendingResult is not loaded yet.
        viewModelScope.launch(Dispatchers.Default) {
            _uiState.update {
                it.copy(taskId = taskId, menuName = menuName)
            }
            _pendingResult.value = dao.getSongResult(taskId)
        }
    }

    override fun getStoreManager(): BaseStoreManager.MediaType = BaseStoreManager.MediaType.VOCAL_REMOVER

    /**
     * tokenCost is a StateFlow, so this returns its current value without suspending.
     */
    override suspend fun fetchCredits(): Int = tokenCost.firstOrNull() ?: 200
}

/*
 * Gives a clip screen an editable name and a live result for the current query, both read from a
 * manager fetched on first use. Each new query cancels observation of the previous one. The first
 * title seen fills the name only while the name is still blank, so a name the user typed is kept.
 */
package app.clips

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.videoresult.VideoResult
import app.videoresult.VideoResultManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ClipViewModel(app: Application) : AndroidViewModel(app) {

    private val repository by lazy { createRepository(app) }

    private val queryFlow = MutableStateFlow("")

    private val uiStateFlow = MutableStateFlow(ClipUiState(""))
    val state: StateFlow<ClipUiState> = uiStateFlow.asStateFlow()

    /**
     * Stays active upstream for 5 seconds after the last collector leaves and starts as null; the
     * name fill in onEach runs only while this flow is collected.
     */
    val results: StateFlow<VideoResult?> = queryFlow
        .transformLatest { word ->
            repository.observeTask(word)
                .let { flow -> emitAll(flow) }
        }
        .onEach { result ->
            result?.title?.let { title ->
                if (uiStateFlow.value.name.isBlank()) {
                    uiStateFlow.update { it.copy(name = title) }
                }
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = null
        )

    private fun createRepository(app: Application): VideoResultManager {
        return VideoResultManager.getInstance(app)
    }

    suspend fun search() {
        val word = queryFlow.value
        // A blank query such as "  " starts no download.
        if (word.isBlank()) return
        repository.downloadVideo(word)
    }

    fun updateName(newName: String) = uiStateFlow.update { it.copy(name = newName) }

    fun removeTask(taskId: String) {
        viewModelScope.launch { repository.syncTaskResult(taskId) }
    }

    fun setQuery(taskId: String) {
        queryFlow.value = taskId
    }

    fun updateTask(taskId: String) {
        val name = state.value.name
        // A blank name sends no path update.
        if (name.isBlank()) return
        viewModelScope.launch { repository.updateTaskPath(taskId, name) }
    }
}

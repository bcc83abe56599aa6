/*
 * Exposes the video styles of the first loaded format as a StateFlow and owns a PlayerPool that
 * lives exactly as long as this view model.
 */
package app.videoclip

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.videoresult.VideoResultManager
import com.zenmevia.aimusic.ui.video_clip.format.VideoStyle
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class VideoStyleViewModel(app: Application) : AndroidViewModel(app) {
    private val repository by lazy { createRepository(app) }

    val playerPool = PlayerPool(app)

    init {
        // Loading starts once at creation; the return value is ignored, and styles follows
        // repository.styles instead.
        viewModelScope.launch {
            repository.getVideoStyles()
        }
    }

    // Styles of the first format, or an empty list when there is none.
    val styles: StateFlow<List<VideoStyle>> = repository.styles
        .map { it.firstOrNull()?.videoStyles ?: emptyList() }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    override fun onCleared() {
        super.onCleared()
        // Releases every pooled player and clears retry counts once the view model is discarded.
        playerPool.releaseAll()
    }
    private fun createRepository(app: Application): VideoResultManager {
        return VideoResultManager.getInstance(app)
    }
}

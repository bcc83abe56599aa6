/*
 * Exposes saved song results whose media type is one of five studio tool names, as a StateFlow for
 * the UI. Each list the database flow emits is filtered again. The result is shared in the view
 * model scope, starts as an empty list, and stays active five seconds after the last collector
 * leaves.
 */
package aistudio

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenmevia.aimusic.database.AppDatabase
import app.song.model.SongEntity
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class FeaturedToolsViewModel(
    app: Application,
) : AndroidViewModel(app) {
    private val toolDao = AppDatabase.getInstance(app).getHistoryDao()

    // Only results produced by one of the studio tools are shown
    val tools: StateFlow<List<SongEntity>> =
        toolDao
            .getAllSongResultsFlow()
            .map { list ->
                list.filter {
                    // Matching is exact and case-sensitive, so any other value, including a
                    // differently cased name, is dropped.
                    it.mediaType == "VOCAL_REMOVER" ||
                        it.mediaType == "CHANGE_GENRE" ||
                        it.mediaType == "LYRICS_GENERATION" ||
                        it.mediaType == "SPLIT_STEM" ||
                        it.mediaType == "INSTRUMENT_EXTRACTOR"
                }
            }.stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                emptyList(),
            )
}

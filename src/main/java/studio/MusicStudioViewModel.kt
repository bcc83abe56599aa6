package studio

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenmevia.aimusic.database.AppDatabase
import app.song.SongEntity
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class MusicStudioViewModel(app: Application) : AndroidViewModel(app) {

    private val database = AppDatabase.getInstance(app)
    private val dao = database.songResultDao()
    private val repository = database.splitStemDao()

    /**
     * Keeps only results whose mediaType exactly equals one of these five strings. The comparison
     * is case-sensitive, so any other spelling or media type never reaches this list.
     */
    val filteredTools: StateFlow<List<SongEntity>> =
        dao.getAllSongResultsFlow().map { songs ->
            songs.filter { song ->
                song.mediaType == "VOCAL_REMOVAL" ||
                        song.mediaType == "CHANGE_GENRE" ||
                        song.mediaType == "LYRICS_GENERATION" ||
                        song.mediaType == "STEM_SEPARATION" ||
                        song.mediaType == "INSTRUMENT_EXTRACTION"

            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    /**
     * Shares the database flow with the same 5-second policy and empty initial list.
     */
    private val projects = repository.getSplitStemResultsByStatusFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
}

/*
 * Exposes stored song history as a StateFlow, keeping only records whose mediaType matches one of
 * five fixed strings. The list comes from the database's history DAO and is shared in the view
 * model's scope, so screen rotations reuse the same flow.
 */
package studio

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenmevia.aimusic.database.AppDatabase
import app.song.model.SongEntity
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class MusicStudioViewModel(app: Application) : AndroidViewModel(app) {

    private val database = AppDatabase.getInstance(app)
    private val dao = database.getHistoryDao()
    private val repository = database.splitStemDao()

    /**
     * Every DAO emission is refiltered in full, and other mediaType values are dropped. Collection
     * stops 5000 ms after the last subscriber leaves, and new collectors see an empty list until
     * the first query result arrives.
     */
    val filteredTools: StateFlow<List<SongEntity>> =
        dao.getAllSongResultsFlow().map { songs ->
            songs.filter { song ->
                song.mediaType == "VOCAL_REMOVER" ||
                        song.mediaType == "CHANGE_GENRE" ||
                        song.mediaType == "LYRICS_GENERATION" ||
                        song.mediaType == "SPLIT_STEM" ||
                        song.mediaType == "INSTRUMENT_EXTRACTOR"

            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )
}

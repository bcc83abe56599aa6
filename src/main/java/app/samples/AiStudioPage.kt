package app.samples

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.song.model.SongEntity
import com.zenmevia.aimusic.database.AppDatabase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** The song picker's view model: every song of the library (SearchScreen filters them by tool, type, status and query). */
class AiStudioPage(application: Application) : AndroidViewModel(application) {
    val songs: StateFlow<List<SongEntity>> = AppDatabase.getInstance(application).getHistoryDao()
        .getAllSongResultsFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
}

/*
 * Holds a search id in a state flow and turns it into song details from the repository, and
 * applies the user's choice from a list of song entries by deleting the rest from the database.
 * The DAO and repository are created lazily, on first use. results queries only while it is
 * collected, keeps going for five seconds after the last collector leaves, and starts as an empty
 * list. A null id maps to null without querying.
 */
package app.selection

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.music.repository.MusicRepository
import app.song.dao.SongResultDao
import app.song.model.SongEntity
import com.zenmevia.aimusic.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class SelectionViewModel(app: Application) : AndroidViewModel(app) {
    private val clipDao: SongResultDao by lazy { AppDatabase.getInstance(app).getHistoryDao() }
    private val repository: MusicRepository by lazy { MusicRepository.getInstance(app,clipDao) }

    private val searchQuery = MutableStateFlow<String?>(null)
    val results = searchQuery
        .map { query -> query?.let {  repository.fetchSongDetail(it) } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Database work runs on the IO dispatcher, and onDone is then called back on the
     * viewModelScope dispatcher, the main thread. For example, a taskId "abc-next-option" is saved
     * as "abc", while "abc" is returned unchanged with no write.
     */
    fun applySelection(selected: SongEntity, all: List<SongEntity>, onDone: (SongEntity) -> Unit) {
        viewModelScope.launch {
            val resultClip = withContext(Dispatchers.IO) {
                // Every entry except the selected one is deleted first; the selected one is written
                // only when its taskId carries the marker.
                val others = all.filter { it.id != selected.id }
                // Others are matched by id, so any entry sharing the selected id survives the
                // delete.
                clipDao.deleteSongResults(*others.toTypedArray())
                // Clean suffix from taskId
                val taskId = selected.taskId
                if (taskId == null || !taskId.contains("-next-option")) {
                    return@withContext selected
                }
                val cleanedTaskId = taskId.removeSuffix("-next-option")

                val finalClip = selected.copy(taskId = cleanedTaskId)
                clipDao.updateSongResults(finalClip) // save the updated taskId in DB
                finalClip
            }
            onDone(resultClip)
        }
    }

    fun setSearchQuery(id: String?) {
        searchQuery.value = id
    }
}

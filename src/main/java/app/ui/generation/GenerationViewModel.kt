/*
 * Backs a generation screen with two lists and a loading flag. Video results and songs each stream
 * from storage, keep only items whose status is "Success" or "Generating", and are ordered newest
 * first by createTime. search refreshes one song's lyrics from the music repository on the IO
 * dispatcher and updates loading, while submitResult and hasMultipleResults hand work to the
 * repositories.
 */
package app.ui.generation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.dao.SongResultDao
import app.music.MusicRepository
import app.song.SongEntity
import com.zenmevia.aimusic.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.transform
import app.video.VideoRepository
import app.video.VideoResult

class GenerationViewModel(app: Application) : AndroidViewModel(app) {
    private val videoRepository: VideoRepository by lazy { createRepository(app) }
    private val songResultDao: SongResultDao by lazy { createDao(app) }
    private val musicRepository: MusicRepository by lazy { createApi(app, songResultDao) }

    private val _loading = MutableStateFlow<Boolean>(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    private fun createRepository(application: Application): VideoRepository = VideoRepository.create(application)
    private fun createDao(application: Application): SongResultDao = AppDatabase.getDatabase(application).songResultDao()
    private fun createApi(application: Application, songResultDao: SongResultDao): MusicRepository = MusicRepository.create(application, songResultDao)

    /**
     * Reading the DAO and repository here forces their lazy creation during construction.
     */
    val songFlow = FilteredSongFlow(songResultDao.getAllSongResultsFlow())
    val resultFlow = FilteredResultFlow(videoRepository.getAllResultsFlow())

    class FilteredResultFlow(private val originalFlow: Flow<List<VideoResult>>) :
        Flow<List<VideoResult>> by originalFlow.transform({
        val filteredList = it.filter {item->item.status == "Success" || item.status == "Generating"}
        // Descending createTime, so items created at 1, 3, 2 come out as 3, 2, 1.
        val sortedReversedList = filteredList.sortedWith(ReverseValueComparator())
        emit(sortedReversedList)
    })
    class FilteredSongFlow(private val originalFlow: Flow<List<SongEntity>>) : Flow<List<SongEntity>> by originalFlow.transform({
        val filteredList = it.filter {item->item.status == "Success" || item.status == "Generating"}
        val sortedReversedList = filteredList.sortedWith(ReverseKeyComparator())
        emit(sortedReversedList)
    })
    class ReverseKeyComparator : Comparator<SongEntity> {
        // Swapping a and b in compareValues gives the newest-first order.
        override fun compare(a: SongEntity, b: SongEntity): Int = compareValues(b.createTime, a.createTime)
    }
    class ReverseValueComparator : Comparator<VideoResult> {
        override fun compare(a: VideoResult, b: VideoResult): Int = compareValues(b.createTime, a.createTime)
    }

    fun submitResult(videoResult: VideoResult) {
        // The save is cancelled if the ViewModel is cleared before it finishes.
        viewModelScope.launch {
            videoRepository.saveVideoResult(videoResult)
        }
    }

    suspend fun hasMultipleResults(taskId: String): Boolean {
        val results = musicRepository.fetchResults(taskId)
        // Two or more fetched results give true; zero or one give false.
        return results.size>1

    }

    fun search(id: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            if (id == null) return@launch
            val song = songResultDao.getSongResultByTaskId(id) ?: return@launch
            // Loading turns on only when the stored song already has non-blank lyrics; the early
            // returns below leave it as set here.
            _loading.value = !song.lyrics.isNullOrBlank()
            val lyrics = musicRepository.fetchOutput(id)
            // Goes on only when the fetched lyrics are strictly longer: with 10 stored characters,
            // a 10-character fetch stops and a 12-character one continues; null counts as length
            // 0.
            if ((lyrics?.length?: 0) <= (song.lyrics?.length ?: 0)) return@launch
            // After the length check the lyrics are non-empty, so this only rejects
            // whitespace-only text.
            if (lyrics.isNullOrBlank()) return@launch
            songResultDao.deleteSongResults(song.copy(lyrics = lyrics))
            _loading.value = true
        }
    }
}

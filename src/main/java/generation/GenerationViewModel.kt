/*
 * Turns two stored history streams into lists that hold only entries whose status is exactly
 * "Success" or "Generating", sorted newest first by createTime, and tracks whether lyrics are
 * available for a looked-up task. The wrapper flows filter and sort each list as the source emits
 * it, so collectors never see the raw list. Saving a video result and the lyrics lookup run in
 * viewModelScope, so they stop when the view model is cleared. searchSong updates the stored song
 * record and the searching flag that the UI observes.
 */
package generation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.music.repository.MusicRepository
import app.song.model.SongEntity
import app.videoresult.VideoResult
import app.videoresult.VideoResultManager
import com.zenmevia.aimusic.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GenerationViewModel(app: Application) : AndroidViewModel(app) {
    private val repository by lazy { VideoResultManager.getInstance(app) }
    private val dao by lazy { AppDatabase.getInstance(app).getHistoryDao() }
    private val generator by lazy { MusicRepository.getInstance(app, dao) }

    val readyVideos: Flow<List<SongEntity>> = FilteredFlow(dao.getAllSongResultsFlow())
    val readyResults: Flow<List<VideoResult>> = VideoFilteredFlow(repository.historyFlow)

    private val searchingMutable = MutableStateFlow(false)
    val searchingState: StateFlow<Boolean> = searchingMutable.asStateFlow()

    fun saveVideoResult(result: VideoResult) {
        viewModelScope.launch { repository.persistVideoResult(result) }
    }

    /**
     * Suspends until the generator returns details and is true only for two or more entries, so an
     * empty or single result gives false.
     */
    suspend fun hasMultipleMatches(apiKey: String?): Boolean {
        val mergedSongs = generator.fetchSongDetail(apiKey)
        return mergedSongs.size > 1
    }


    /**
     * Returns silently on a null taskId or a missing record. The flag first shows whether the
     * saved lyrics are non-blank. A fetched text replaces them only when it is longer: with 10
     * saved characters, a fetched 25 updates the record and sets the flag, while a fetched 8
     * writes nothing.
     */
    fun searchSong(taskId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            taskId ?: return@launch
            val record = dao.getSongResult(taskId) ?: return@launch
            searchingMutable.value = !record.lyrics.isNullOrBlank()
            val song = generator.checkTaskPrompt(taskId)
            val length = record.lyrics?.length ?: 0
            // Only store the fetched lyrics when they are longer than the saved ones.
            if (song?.length?:0 > length) {
                // A whitespace-only text can pass the length check, so blank text is rejected here
                // before writing.
                if (!song.isNullOrBlank()) {
                    dao.updateSongResults(record.copy(lyrics = song))
                    searchingMutable.value = true
                }
            }
        }
    }

    private class FilteredFlow(private val source: Flow<List<SongEntity>>) : Flow<List<SongEntity>> {
        override suspend fun collect(collector: FlowCollector<List<SongEntity>>) {
            source.collect(FilteredCollector(collector))
        }

        private class FilteredCollector(private val collector: FlowCollector<List<SongEntity>>) :
            FlowCollector<List<SongEntity>> {
            override suspend fun emit(value: List<SongEntity>) {
                // The status match is exact and case-sensitive, so an entry with any other status
                // is dropped.
                val valid = value.filter { it.status == "Success" || it.status == "Generating" }
                val sorted = valid.sortedWith(ItemOrderComparator)
                collector.emit(sorted)
            }
        }
    }

    private class VideoFilteredFlow(private val source: Flow<List<VideoResult>>) :
        Flow<List<VideoResult>> {
        override suspend fun collect(collector: FlowCollector<List<VideoResult>>) {
            source.collect(VideoFilteredCollector(collector))
        }

        private class VideoFilteredCollector(private val collector: FlowCollector<List<VideoResult>>) :
            FlowCollector<List<VideoResult>> {
            override suspend fun emit(value: List<VideoResult>) {
                val valid = value.filter { it.resultState == "Success" || it.resultState == "Generating" }
                val sorted = valid.sortedWith(VideoOrderComparator)
                collector.emit(sorted)
            }
        }
    }

    private object ItemOrderComparator : Comparator<SongEntity> {
        override fun compare(a: SongEntity, b: SongEntity): Int {
            // The arguments are swapped to sort in descending order, so createTime 200 comes
            // before 100.
            return compareValues(b.createTime, a.createTime)
        }
    }

    private object VideoOrderComparator : Comparator<VideoResult> {
        override fun compare(a: VideoResult, b: VideoResult): Int {
            return compareValues(b.createTime,a.createTime)
        }

    }
}

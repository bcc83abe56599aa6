/*
 * Declares song-result access in three forms: Flows to collect, suspend calls for coroutines, and
 * plain calls that return synchronously on the calling thread. Most are keyed by a nullable
 * taskId.
 */
package app.song.dao

import kotlinx.coroutines.flow.Flow

import app.song.model.SongEntity

interface SongResultDao {
    // An omitted status means "Generating"
    fun getSongResultsByStatusFlow(status: String? = "Generating"): Flow<List<SongEntity>>

    suspend fun getSongResultsByTask(taskId: String?): List<SongEntity>

    fun upsertSongs(vararg songs: SongEntity)

    fun getAllSongResultsFlow(): Flow<List<SongEntity>>

    fun getSongResult(taskId: String?): SongEntity?

    suspend fun existsByTitle(title: String?): Boolean

    fun getSongResultsFlow(taskId: String?): Flow<SongEntity?>

    suspend fun insertSongResult(songEntity: SongEntity): Long

    suspend fun deleteSongResults(vararg songs: SongEntity)

    /**
     * Previous and next neighbours are returned as Flows, so they are observed rather than fetched
     * once.
     */
    fun getPreviousSong(taskId: String?): Flow<SongEntity?>

    fun getNextSong(taskId: String?): Flow<SongEntity?>

    suspend fun getMatchingTaskIds(taskId: String?, pattern: String?): List<String>

    suspend fun updateSongResults(vararg songs: SongEntity)

    suspend fun updateStatusBefore(newStatus: String?, createTime: Long, oldStatus: String?)
}

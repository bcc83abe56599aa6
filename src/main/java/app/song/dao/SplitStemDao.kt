package app.song.dao

import com.zenmevia.aimusic.database.model.SplitStemEntity

import kotlinx.coroutines.flow.Flow

/**
 * Observation returns a Flow; insertion suspends.
 */
interface SplitStemDao {
    /**
     * Observe split stem result for a given songTaskId
     */
    fun observeSplitStem(songTaskId: String?): Flow<SplitStemEntity?>

    /**
     * Insert or replace split stem result
     */
    suspend fun insertSplitStem(stem: SplitStemEntity)
}

package app.videoresult

import kotlinx.coroutines.flow.Flow

/**
 * Suspending methods run on Room's executor. getByTaskId and upsertAll return directly, and lookups
 * by taskId yield null when nothing matches.
 */
interface VideoResultDao {
    suspend fun updateStateOlderThan(newState: String?, createTimeBefore: Long, currentState: String?)

    fun observeAll(): Flow<List<VideoResult>>

    fun upsertAll(vararg videoResultArr: VideoResult)

    suspend fun delete(videoResult: VideoResult)

    fun observeByTaskId(taskId: String?): Flow<VideoResult?>

    suspend fun existsByTitle(title: String?): Boolean

    fun observeByState(resultState: String?): Flow<List<VideoResult>>

    fun getByTaskId(taskId: String?): VideoResult?
}

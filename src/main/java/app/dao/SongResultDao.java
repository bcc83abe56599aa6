/*
 * Declares the data-access contract for stored song results, looked up by task id, status, type or
 * user. Queries that return a Flow are observed streams, and getSongResultByTaskId returns its
 * entity directly. Methods that take a Continuation are suspending calls whose Object return
 * carries the coroutine result. Deletes work by task id or by entity array, and each update
 * rewrites one group of fields on the row matching a task id.
 */
package app.dao;

import app.song.SongEntity;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface SongResultDao {
    Flow getAllSongResultsFlow();

    Flow getCompletedSongResultsFlow();

    Flow getSongResultsByStatusFlow(String status);

    SongEntity getSongResultByTaskId(String taskId);

    Flow getSongResultsByTaskIdFlow(String taskId);

    Flow getSongResultsByTypeFlow(String type);

    Flow getSongResultsByUserFlow(String userId);

    Object deleteSongResultByTaskId(String taskId, Continuation continuation);

    void deleteSongResult(SongEntity... songEntities);

    Object deleteSongResults(SongEntity[] songEntities, Continuation continuation);

    // Default-argument bridge: bit 0 of the mask selects the default status.
    static Flow getSongResultsByStatusFlow$default(SongResultDao songResultDao, String status, int mask, Object handler) {
        // A non-null handler signals a super call, which this bridge rejects outright instead of
        // applying the default status.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSongResultsByStatusFlow");
        }
        if ((mask & 1) != 0) {
            status = "Generating";
        }
        return songResultDao.getSongResultsByStatusFlow(status);
    }

    Object getSongResultCount(String userId, Continuation continuation);

    Object insertSongResult(SongEntity songEntity, Continuation continuation);

    Object insertSongResults(SongEntity[] songEntities, Continuation continuation);

    Object updateSongResult(String taskId, long generatedAt, String status, Continuation continuation);

    Object updateSongResultHidden(String taskId, boolean isHidden, Continuation continuation);

    Object updateSongResultOutput(String taskId, String extractedOutput, Continuation continuation);
}

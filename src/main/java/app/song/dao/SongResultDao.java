package app.song.dao;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import app.song.model.SongEntity;

public interface SongResultDao {
    // Default-argument bridge: bit 0 of the mask means the status was omitted
    static Flow getSongResultsByStatusFlowDefault(SongResultDao songResultDao, String status, int mask, Object handler) {
        // A non-null handler marks a super call, which this bridge cannot route; callers must pass
        // null.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSongResultsByStatusFlow");
        }
        // Example: mask 1 replaces status with "Generating"; mask 0 passes the caller's status
        // through unchanged, including null.
        if ((mask & 1) != 0) {
            status = "Generating";
        }
        return songResultDao.getSongResultsByStatusFlow(status);
    }

    Object deleteSongResultsByTask(String taskId, Continuation continuation);

    void deleteSongResults(SongEntity... entities);

    Flow getAllSongResultsFlow();

    SongEntity getSongResult(String taskId);

    Flow getSongResultsByStatusFlow(String status);

    Object getSongResultStatus(String taskId, Continuation continuation);

    Flow getSongResultsFlow(String taskId);

    Object insertSongResult(SongEntity songEntity, Continuation continuation);

    Object insertSongResults(SongEntity[] entities, Continuation continuation);

    Flow observeSongResultsByTask(String taskId);

    Flow observeSongResultsByType(String type);

    Object updateSongResultStatus(String taskId, String status, Continuation continuation);

    Object updateSongResults(SongEntity[] entities, Continuation continuation);

    Object updateTaskStatus(String taskId, long updatedAt, String status, Continuation continuation);
}

package app.videoresult;

import app.coroutines.Continuation;
import app.lang.Unit;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * Methods taking a Continuation suspend. getByTaskId and upsertAll return directly, and lookups by
 * taskId yield null when nothing matches.
 */
public interface VideoResultDao {
    Object updateStateOlderThan(String newState, long createTimeBefore, String currentState, Continuation<? super Unit> continuation);

    Flow<List<VideoResult>> observeAll();

    void upsertAll(VideoResult... videoResultArr);

    Object delete(VideoResult videoResult, Continuation<? super Unit> continuation);

    Flow<VideoResult> observeByTaskId(String taskId);

    Object existsByTitle(String title, Continuation<? super Boolean> continuation);

    Flow<List<VideoResult>> observeByState(String resultState);

    VideoResult getByTaskId(String taskId);
}

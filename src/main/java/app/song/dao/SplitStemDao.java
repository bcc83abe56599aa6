package app.song.dao;

import kotlin.coroutines.Continuation;

import com.zenmevia.aimusic.database.model.SplitStemEntity;

import kotlinx.coroutines.flow.Flow;

/**
 * Each member returns asynchronously: observation as a Flow, insertion as an Object paired with a
 * continuation.
 */
public interface SplitStemDao {
    /**
     * Observe split stem result for a given songTaskId
     */
    Flow observeSplitStem(String songTaskId);

    /**
     * Insert or replace split stem result
     */
    Object insertSplitStem(SplitStemEntity stem, Continuation continuation);
}

/*
 * Declares a suspending insert and three reads for split-stem results: one entity by task id, an
 * observed entity by parent song task id, and an observed list by status. The static bridge
 * substitutes "Generating" when bit 0 of its mask shows the caller left out the status.
 */
package app.dao;

import com.zenmevia.aimusic.database.model.SplitStemEntity;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface SplitStemDao {
    Object insertSplitStem(SplitStemEntity splitStemEntity, Continuation continuation);

    Flow getSplitStemBySongTaskIdFlow(String songTaskId);

    SplitStemEntity getSplitStemByTaskId(String taskId);

    Flow getSplitStemResultsByStatusFlow(String status);

    // Default-argument bridge: bit 0 of the mask selects the default status.
    static Flow getSplitStemResultsByStatusFlow$default(SplitStemDao splitStemDao, String status, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSplitStemResultsByStatusFlow");
        }
        if ((mask & 1) != 0) {
            status = "Generating";
        }
        return splitStemDao.getSplitStemResultsByStatusFlow(status);
    }
}

/*
 * Contract with an enabled check, a flush, and start, attempt and failure records per work spec
 * id.
 */
package app.work.core;

public interface WorkTracker {

    boolean isEnabled();

    void flush();

    void recordStart(String workSpecId);

    void recordAttempt(String workSpecId, int attemptCount);

    void recordFailure(String workSpecId, int attemptCount);

}

package app.work.core;

import androidx.annotation.NonNull;

/**
 * Both methods require a non-null Runnable, and the delay for schedule is in milliseconds.
 */
public interface TaskExecutor {

    /**
     * Runs a {@link Runnable}.
     *
     * @param runnable The Runnable to queue
     */
    void execute(@NonNull Runnable runnable);

    /**
     * Schedules a {@link Runnable}.
     *
     * @param delayMs  The delay to wait before running the {@link Runnable}.
     * @param runnable The Runnable to schedule
     */
    void schedule(long delayMs, @NonNull Runnable runnable);
}

package app.work.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

/**
 * Same call shape as ForegroundProcessor, but takes a typed ForegroundInfo instead of Data and
 * returns a raw future.
 */
public interface ForegroundUpdater {

    /**
     * Sets the work with the given id to the foreground.
     *
     * @param context    An {@link Context} for service related operations
     * @param id         The {@link UUID} for the work request
     * @param foreground The {@link ForegroundInfo} for the work
     * @return A {@link ListenableFuture} for the update
     */
    ListenableFuture setForeground(
            @NonNull Context context,
            @NonNull UUID id,
            @NonNull ForegroundInfo foreground);
}

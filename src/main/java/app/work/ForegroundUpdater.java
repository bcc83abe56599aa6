/*
 * Asks for the work with the given UUID to run with a ForegroundInfo, returning a
 * ListenableFuture.
 */
package app.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface ForegroundUpdater {
  ListenableFuture setForeground(
      Context context, UUID id, ForegroundInfo foregroundInfo);
}

/*
 * Sends a Data progress value for the work with the given UUID and returns a ListenableFuture for
 * that call.
 */
package app.work;

import android.content.Context;

import androidx.work.Data;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface ProgressUpdater {
  ListenableFuture updateProgress(
      Context context, UUID id, Data data);
}

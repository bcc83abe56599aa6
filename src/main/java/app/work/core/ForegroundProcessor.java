/*
 * Single-method contract that takes a context, a work UUID and a Data payload, and returns an
 * untyped ListenableFuture.
 */
package app.work.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface ForegroundProcessor {
    ListenableFuture setForeground(
            @NonNull Context context,
            @NonNull UUID id,
            @NonNull Data foregroundInfo);
}

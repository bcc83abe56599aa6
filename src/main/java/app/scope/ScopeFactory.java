package app.scope;

import androidx.lifecycle.viewmodel.internal.CloseableCoroutineScope;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import kotlin.NotImplementedError;

/**
 * Creates a scope tied to the main thread.
 */
public abstract class ScopeFactory {
    public static final CloseableCoroutineScope createScope() {
        kotlin.coroutines.CoroutineContext mainDispatcher;
        try {
            mainDispatcher = Dispatchers.getMain().getImmediate();
        } catch (NotImplementedError | IllegalStateException e) {
            // Fallback when the main dispatcher is unavailable
            mainDispatcher = EmptyCoroutineContext.INSTANCE;
        }

        // Each call builds its own context: the chosen dispatcher plus a new job from SupervisorKt.SupervisorJob.
        return new CloseableCoroutineScope(mainDispatcher.plus(SupervisorKt.SupervisorJob(null)));
    }
}

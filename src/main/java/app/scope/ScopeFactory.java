package app.scope;

import bj.k_2;

import kotlinx.coroutines.d1_2;
import kotlinx.coroutines.v2_2;

import vi.u_2;

/**
 * Creates a scope tied to the main thread.
 */
public abstract class ScopeFactory {
    public static final CoroutineContextScope createScope() {
        bj.j_2 mainDispatcher;
        try {
            mainDispatcher = d1_2.c().Q0();
        } catch (u_2 | IllegalStateException e) {
            // Fallback when the main dispatcher is unavailable
            mainDispatcher = k_2.a;
        }

        // Each call builds its own context: the chosen dispatcher plus a new job from v2_2.b.
        return new CoroutineContextScope(mainDispatcher.plus(v2_2.b(null, 1, null)));
    }
}

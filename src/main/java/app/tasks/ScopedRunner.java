/*
 * Closeable runner whose collectWithScope takes a flag, a two-argument collector and a
 * continuation; close declares no checked exception.
 */
package app.tasks;

import coroutines.Continuation;

import kotlin.jvm.functions.Function2;

public interface ScopedRunner extends AutoCloseable {
    Object collectWithScope(
            boolean shouldCollect,
            Function2 collector,
            Continuation continuation
    );
    @Override
    void close();
}

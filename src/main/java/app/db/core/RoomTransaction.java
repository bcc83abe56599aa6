/*
 * An auto-closeable transaction whose runInTransaction takes a read-only flag, block and coroutine
 * continuation.
 */
package app.db.core;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

public interface RoomTransaction extends AutoCloseable {
    @Override
    void close();

    Object runInTransaction(boolean readOnly, Function2 block, Continuation continuation);
}

/*
 * Exposes static entry points for Room transactions that pass their arguments unchanged to
 * TransactionSupport and TransactionCore. Both perform methods are suspending, with the
 * Continuation carrying their result. beginTransaction and endTransaction take the same database
 * and callback types, and mergeInto forwards two sets.
 */
package app.room.transaction;

import androidx.room.RoomDatabase;

import app.functions.StringCallback;

import java.util.Set;

import kotlin.coroutines.Continuation;

public abstract class RoomTransactions {
    public static final Object performTransaction(RoomDatabase database, StringCallback block, Continuation continuation) {
        return TransactionSupport.performTransaction(database, block, continuation);
    }

    public static final void beginTransaction(RoomDatabase database, TransactionCallback callback) {
        TransactionCore.beginTransaction(database, callback);
    }

    public static final void mergeInto(Set source, Set target) {
        TransactionCore.mergeInto(source, target);
    }

    public static final void endTransaction(RoomDatabase database, TransactionCallback callback) {
        TransactionCore.endTransaction(database, callback);
    }

    public static final Object performTransactionReturning(RoomDatabase database, StringCallback block, Continuation continuation) {
        return TransactionSupport.performTransactionReturning(database, block, continuation);
    }
}

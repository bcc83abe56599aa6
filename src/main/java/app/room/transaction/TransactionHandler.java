/*
 * Extends TransactionRunner with a suspending session start and a suspending run that takes one of
 * three transaction modes and a two-argument block.
 */
package app.room.transaction;

import kotlin.coroutines.Continuation;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function2;

public interface TransactionHandler extends TransactionRunner {
    Object beginTransactionSession(Continuation continuation);

    Object runInTransactionMode(TransactionType transactionType, Function2 block, Continuation continuation);

    public enum TransactionType {
        DEFERRED,
        IMMEDIATE,
        EXCLUSIVE;

        /**
         * Lists the three modes in declaration order.
         */
        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}

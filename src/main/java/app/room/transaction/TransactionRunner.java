/*
 * Runs a block for a SQL string as a suspending call and returns its result as Object.
 */
package app.room.transaction;

import app.functions.StringCallback;

import kotlin.coroutines.Continuation;

public interface TransactionRunner {
    Object executeTransaction(String sql, StringCallback block, Continuation continuation);
}

/*
 * A subtype of TransactionRunner that declares no methods of its own.
 */
package app.room.transaction;

public interface SuspendingTransactionRunner extends TransactionRunner {
}

/*
 * Empty final class implementing CoroutineContext.Key, usable as a context-element key.
 */
package app.db.core;

final class SqlConnection implements kotlin.coroutines.CoroutineContext.Key {
    public SqlConnection() {}
}

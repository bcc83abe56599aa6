/*
 * Exposes one method that hands out an androidx SQLite connection.
 */
package app.db.core;

public interface DatabaseProvider {
    androidx.sqlite.SQLiteConnection getDatabase();
}

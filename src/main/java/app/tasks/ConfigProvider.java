/*
 * Supplies a SupportSQLiteDatabase to callers through its single getConfig method.
 */
package app.tasks;

import androidx.sqlite.db.SupportSQLiteDatabase;

public interface ConfigProvider {
    SupportSQLiteDatabase getConfig();
}

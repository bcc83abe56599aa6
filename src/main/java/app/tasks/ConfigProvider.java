package app.tasks;

import database.SupportSQLiteDatabase;

public interface ConfigProvider {
    /**
     * Returns a database handle; this interface sets no rule on who closes it.
     */
    SupportSQLiteDatabase getConfig();
}

package app.db.core;

/**
 * Holds no state; the only constructor takes no arguments.
 */
final class SqlConnection implements aj.j_2.c_2 {
    public SqlConnection() {}
}

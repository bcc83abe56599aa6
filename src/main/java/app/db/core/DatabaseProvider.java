package app.db.core;

/**
 * getDatabase is the only member; implementations decide which instance is returned.
 */
public interface DatabaseProvider {
    c8.b_2 getDatabase();
}

/*
 * Log sink with a minimum level that callers compare against before logging.
 */
package app.image;

public interface Logger {
    int getLevel();

    void log(String tag, int priority, String message, Throwable throwable);
}

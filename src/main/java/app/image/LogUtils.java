/*
 * Logs a throwable with no message at error priority, but only when the logger's level allows it.
 */
package app.image;

public abstract class LogUtils {
    public static final void logError(Logger logger, String tag, Throwable throwable) {
        // 6 is the error priority.
        if (logger.getLevel() <= 6) {
            logger.log(tag, 6, null, throwable);
        }
    }
}

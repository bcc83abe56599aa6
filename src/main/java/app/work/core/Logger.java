package app.work.core;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

/**
 * Simple logging facade for accessing a logging implementation.
 */
public abstract class Logger {

    /**
     * Guards both getLogger and setLogger, so the check and the assignment of logger happen
     * together.
     */
    private static final Object LOCK = new Object();
    private static final int MAX_TAG_LENGTH = 20;
    private static @Nullable
    volatile Logger logger = null;

    /**
     * A convenience method to return the static {@link Logger}.  It returns the last {@link Logger}
     * that was set or a default one if none was set.
     *
     * @return The static application logger object
     */
    public static @NonNull
    Logger getLogger() {
        // Lazily installs a DEBUG-level AndroidLogger on first access. After that, setLogger can
        // no longer replace it, so setLogger must run before any getLogger call.
        synchronized (LOCK) {
            if (logger == null) {
                logger = new AndroidLogger(Log.DEBUG);
            }
            return logger;
        }
    }

    /**
     * Creates a new Logger.
     *
     * @param loggingLevel An integer value (between {@link android.util.Log#VERBOSE} and {@link
     *                     android.util.Log#ASSERT}) represting the current logging level
     */
    public Logger(int loggingLevel) {
    }

    /**
     * Sets a new Logger, unless one has already been set.
     *
     * @param newLogger The new logger to to use
     */
    public static void setLogger(@NonNull Logger newLogger) {
        synchronized (LOCK) {
            // The first logger wins. Once a logger has been set, or getLogger has created the
            // default, later calls are silently ignored.
            if (logger == null) {
                logger = newLogger;
            }
        }
    }

    /**
     * Prefixes the tag with WM- and keeps at most its first 20 characters, so the result is at
     * most 23 characters, matching the builder capacity. For example, a 25-character tag becomes
     * WM- plus its first 20 characters.
     */
    public static @NonNull
    String formatTag(@NonNull @Size(min = 1) String tag) {
        int tagLength = tag.length();
        StringBuilder tagBuilder = new StringBuilder(23);
        tagBuilder.append("WM-");
        // A tag of exactly 20 characters is copied whole by either branch.
        if (tagLength >= MAX_TAG_LENGTH) {
            tagBuilder.append(tag.substring(0, MAX_TAG_LENGTH));
        } else {
            tagBuilder.append(tag);
        }
        return tagBuilder.toString();
    }

    /**
     * Logs at the {@link Log#VERBOSE} log level.
     *
     * @param tag     The log tag
     * @param message The log message
     */
    public abstract void verbose(@NonNull String tag, @NonNull String message);

    /**
     * Logs at the {@link Log#DEBUG} log level.
     *
     * @param tag     The log tag
     * @param message The log message
     */
    public abstract void debug(@NonNull String tag, @NonNull String message);

    /**
     * Logs at the {@link Log#DEBUG} log level.
     *
     * @param tag        The log tag
     * @param message    The log message
     * @param throwable  A {@link Throwable} to log
     */
    public abstract void debug(@NonNull String tag, @NonNull String message, Throwable throwable);

    /**
     * Logs at the {@link Log#INFO} log level.
     *
     * @param tag     The log tag
     * @param message The log message
     */
    public abstract void info(@NonNull String tag, @NonNull String message);

    /**
     * Logs at the {@link Log#INFO} log level.
     *
     * @param tag        The log tag
     * @param message    The log message
     * @param throwable  A {@link Throwable} to log
     */
    public abstract void info(@NonNull String tag, @NonNull String message, Throwable throwable);

    /**
     * Logs at the {@link Log#WARN} log level.
     *
     * @param tag     The log tag
     * @param message The log message
     */
    public abstract void warning(@NonNull String tag, @NonNull String message);

    /**
     * Logs at the {@link Log#WARN} log level.
     *
     * @param tag        The log tag
     * @param message    The log message
     * @param throwable  A {@link Throwable} to log
     */
    public abstract void warning(@NonNull String tag, @NonNull String message, Throwable throwable);

    /**
     * Logs at the {@link Log#ERROR} log level.
     *
     * @param tag     The log tag
     * @param message The log message
     */
    public abstract void error(@NonNull String tag, @NonNull String message);

    /**
     * Logs at the {@link Log#ERROR} log level.
     *
     * @param tag        The log tag
     * @param message    The log message
     * @param throwable  A {@link Throwable} to log
     */
    public abstract void error(@NonNull String tag, @NonNull String message, Throwable throwable);

    /**
     * Default {@link Logger} implementation that delegates to {@link android.util.Log}.
     */
    public static class AndroidLogger extends Logger {

        /**
         * The minimum level that gets emitted. Android levels rise from VERBOSE to ASSERT, so a
         * message passes only when its level is at or above this one. With ASSERT, nothing here
         * logs, since ERROR is the highest level checked.
         */
        private final int level;

        /**
         * Default constructor for a {@code AndroidLogger}.
         *
         * @param loggingLevel An integer value (between {@link android.util.Log#VERBOSE} and {@link
         *                     android.util.Log#ASSERT}) represting the current logging level
         */
        public AndroidLogger(int loggingLevel) {
            super(loggingLevel);
            level = loggingLevel;
        }

        @Override
        public void verbose(@NonNull String tag, @NonNull String message) {
            // For example, a WARN-level logger drops verbose, debug and info calls, and emits
            // warning and error calls.
            if (level <= Log.VERBOSE) {
                Log.v(tag, message);
            }
        }

        @Override
        public void debug(@NonNull String tag, @NonNull String message) {
            if (level <= Log.DEBUG) {
                Log.d(tag, message);
            }
        }

        @Override
        public void debug(@NonNull String tag, @NonNull String message, Throwable throwable) {
            if (level <= Log.DEBUG) {
                Log.d(tag, message, throwable);
            }
        }

        @Override
        public void info(@NonNull String tag, @NonNull String message) {
            if (level <= android.util.Log.INFO) {
                Log.i(tag, message);
            }
        }

        @Override
        public void info(@NonNull String tag, @NonNull String message, Throwable throwable) {
            if (level <= android.util.Log.INFO) {
                Log.i(tag, message, throwable);
            }
        }

        @Override
        public void warning(@NonNull String tag, @NonNull String message) {
            if (level <= android.util.Log.WARN) {
                Log.w(tag, message);
            }
        }

        @Override
        public void warning(@NonNull String tag, @NonNull String message, Throwable throwable) {
            if (level <= android.util.Log.WARN) {
                Log.w(tag, message, throwable);
            }
        }

        @Override
        public void error(@NonNull String tag, @NonNull String message) {
            if (level <= android.util.Log.ERROR) {
                Log.e(tag, message);
            }
        }

        @Override
        public void error(@NonNull String tag, @NonNull String message, Throwable throwable) {
            if (level <= android.util.Log.ERROR) {
                Log.e(tag, message, throwable);
            }
        }
    }
}

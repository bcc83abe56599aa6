package app.work;

import android.util.Log;

/**
 * One process-wide logger is kept in sLogger; subclasses receive the tag and message for each
 * level.
 */
public abstract class Logger {
  private static final int MAX_TAG_LENGTH = 20;
  private static final Object LOCK = new Object();
  /**
   * Every read and write of sLogger shown here happens while holding LOCK.
   */
  private static volatile Logger sLogger = null;

  /**
   * Instantiates a Logger.
   *
   * @param loggingLevel the logging level
   */
  public Logger(int loggingLevel) {}

  /**
   * Returns the current {@code Logger}, creating a default one that sends logs to
   * {@code logcat} if none was set.
   *
   * @return the current {@code Logger} implementation
   */
  public static Logger get() {
    // The first call with nothing set installs a DEBUG-level LogcatLogger, and after that
    // setLogger can no longer replace it.
    synchronized (LOCK) {
      if (sLogger == null) {
        sLogger = new LogcatLogger(Log.DEBUG);
      }
      return sLogger;
    }
  }

  /**
   * Sets the {@code Logger} implementation, unless one is already set.
   *
   * @param logger a <code>Logger</code> that will be used by WorkManager.
   */
  public static void setLogger(Logger logger) {
    synchronized (LOCK) {
      // The first logger wins, and later calls, including any after get(), are ignored without an
      // error.
      if (sLogger == null) {
        sLogger = logger;
      }
    }
  }

  /**
   * Utility method for getting an application specific tag for logging.
   *
   * @param tag The tag for the log message
   * @return an agreed upon, application specific tag from the {@code tag}
   */
  public static String tag(String tag) {
    // A null tag throws NullPointerException here.
    int tagLength = tag.length();
    // Capacity 23 is the 3 characters of "WM-" plus at most 20 tag characters.
    StringBuilder builder = new StringBuilder(23);
    builder.append("WM-");
    // A tag of 20 or more characters is cut to its first 20; a 25-character tag gives "WM-" plus
    // 20, which is 23 characters in total.
    if (tagLength >= MAX_TAG_LENGTH) {
      builder.append(tag.substring(0, MAX_TAG_LENGTH));
    } else {
      builder.append(tag);
    }
    return builder.toString();
  }

  /**
   * Sends a debugging log message.
   *
   * @param message The message you would like logged
   */
  public abstract void debug(String tag, String message);

  /**
   * Sends a debugging log message with an exception.
   *
   * @param message The message you would like logged
   * @param throwable An exception to log
   */
  public abstract void debug(String tag, String message, Throwable throwable);

  /**
   * Sends an error log message.
   *
   * @param message The message you would like logged
   */
  public abstract void error(String tag, String message);

  /**
   * Sends an error log message with an exception.
   *
   * @param message The message you would like logged
   * @param throwable An exception to log
   */
  public abstract void error(String tag, String message, Throwable throwable);

  /**
   * Sends an info log message.
   *
   * @param message The message you would like logged
   */
  public abstract void info(String tag, String message);

  /**
   * Sends a info log message with an exception.
   *
   * @param message The message you would like logged
   * @param throwable An exception to log
   */
  public abstract void info(String tag, String message, Throwable throwable);

  /**
   * Sends a verbose log message.
   *
   * @param message The message you would like logged
   */
  public abstract void verbose(String tag, String message);

  /**
   * Sends a warning log message.
   *
   * @param message The message you would like logged
   */
  public abstract void warning(String tag, String message);

  /**
   * Sends a warning log message with an exception.
   *
   * @param message The message you would like logged
   * @param throwable An exception to log
   */
  public abstract void warning(String tag, String message, Throwable throwable);

  /** Simple Logger implementation based on Android {@code logcat}. */
  public static class LogcatLogger extends Logger {

    /**
     * The base constructor stores nothing, so the level lives only in this field.
     */
    private final int mLoggingLevel;

    public LogcatLogger(int loggingLevel) {
      super(loggingLevel);
      mLoggingLevel = loggingLevel;
    }

    @Override
    public void debug(String tag, String message) {
      // A message is logged only when this logger's level is at or below the message's level; for
      // example, Log.INFO (4) drops debug (3) and verbose (2).
      if (mLoggingLevel <= Log.DEBUG) {
        Log.d(tag, message);
      }
    }

    @Override
    public void debug(String tag, String message, Throwable throwable) {
      if (mLoggingLevel <= Log.DEBUG) {
        Log.d(tag, message, throwable);
      }
    }

    @Override
    public void error(String tag, String message) {
      // Error is the highest level checked, so it passes at every standard level setting.
      if (mLoggingLevel <= Log.ERROR) {
        Log.e(tag, message);
      }
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
      if (mLoggingLevel <= Log.ERROR) {
        Log.e(tag, message, throwable);
      }
    }

    @Override
    public void info(String tag, String message) {
      if (mLoggingLevel <= Log.INFO) {
        Log.i(tag, message);
      }
    }

    @Override
    public void info(String tag, String message, Throwable throwable) {
      if (mLoggingLevel <= Log.INFO) {
        Log.i(tag, message, throwable);
      }
    }

    @Override
    public void verbose(String tag, String message) {
      // Verbose is the lowest Android level, so it is logged only when mLoggingLevel is
      // Log.VERBOSE or lower.
      if (mLoggingLevel <= Log.VERBOSE) {
        Log.v(tag, message);
      }
    }

    @Override
    public void warning(String tag, String message) {
      if (mLoggingLevel <= Log.WARN) {
        Log.w(tag, message);
      }
    }

    @Override
    public void warning(String tag, String message, Throwable throwable) {
      if (mLoggingLevel <= Log.WARN) {
        Log.w(tag, message, throwable);
      }
    }
  }
}

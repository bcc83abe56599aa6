/*
 * Runs a Runnable through execute, or through schedule with a millisecond time value.
 */
package app.work;

public interface TaskExecutor {
  void execute(Runnable runnable);

  void schedule(long timeInMillis, Runnable runnable);
}

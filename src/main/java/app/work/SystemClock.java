/*
 * A Clock backed directly by System.currentTimeMillis, so its readings follow wall-clock changes.
 */
package app.work;

public class SystemClock implements Clock {
  @Override
  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }
}

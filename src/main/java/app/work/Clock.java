/*
 * Abstracts reading the current time in milliseconds; SystemClock supplies the system wall clock.
 */
package app.work;

public interface Clock {
  long currentTimeMillis();
}

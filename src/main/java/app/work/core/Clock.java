/*
 * Puts reading the current time in milliseconds behind one method.
 */
package app.work.core;

public interface Clock {
    long currentTimeMillis();
}

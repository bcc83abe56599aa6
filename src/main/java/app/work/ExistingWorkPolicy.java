/*
 * Enumerates four existing-work policies; the constants carry no fields or behavior of their own.
 */
package app.work;

public enum ExistingWorkPolicy {
  REPLACE,
  KEEP,
  APPEND,
  APPEND_OR_REPLACE
}

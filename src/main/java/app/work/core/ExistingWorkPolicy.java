/*
 * Four named policies for existing work: replace, keep, append, or append-or-replace.
 */
package app.work.core;

public enum ExistingWorkPolicy {

    REPLACE,

    KEEP,

    APPEND,

    APPEND_OR_REPLACE;
}

/*
 * Coroutine context element with no fields and an empty constructor.
 */
package app.tasks;

import coroutines.CoroutineContext;

final class NoOpScope implements CoroutineContext.Element {
    public NoOpScope() {
    }
}

/*
 * Declares a single load operation that takes a Kotlin Continuation and returns Object.
 */
package app.image.scale;

import kotlin.coroutines.Continuation;

public interface Loader {
    Object load(Continuation continuation);
}

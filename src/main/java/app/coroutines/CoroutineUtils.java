/*
 * Exposes Kotlin's COROUTINE_SUSPENDED sentinel, the value a suspending call returns when it
 * pauses.
 */
package app.coroutines;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

abstract class CoroutineUtils extends CoroutineUtilsBase {
    public static Object getCoroutineSuspended() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}

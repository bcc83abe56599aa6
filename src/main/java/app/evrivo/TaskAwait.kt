/*
 * Bridges a Play services Task into a suspending call. awaitTask delegates with no cancellation
 * source. A task that has already finished is settled at once: its exception is thrown, a
 * CancellationException is thrown if it was cancelled, or its result is returned. An unfinished
 * task suspends until a completion listener on ListenerExecutor resumes the continuation by the
 * same rules.
 */
package app.evrivo

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Task<T?>.awaitTask(): T? {
    return awaitTaskInternal(this, null)
}

private suspend fun <T> awaitTaskInternal(task: Task<T>, source: CancellationTokenSource?): T {
    // Fast path when the task is already completed
    if (task.isComplete) {
        val e = task.exception
        if (e != null) {
            throw e
        } else if (task.isCanceled) {
            throw CancellationException("Task $task was cancelled normally.")
        } else {
            return task.result
        }
    }

    return suspendCancellableCoroutine { cont: CancellableContinuation<T> ->
        val listener = OnCompleteListener<T> { task ->
            val exe = task.exception
            if (exe != null) {
                cont.resumeWithException(exe)
            } else if (task.isCanceled) {
                cont.cancel(null)
            } else {
                cont.resume(task.result)
            }
        }
        task.addOnCompleteListener(ListenerExecutor, listener)

        // Only when a source is given does cancelling the coroutine also cancel the Task, and
        // awaitTask never passes one.
        if (source != null) {
            cont.invokeOnCancellation {
                source.cancel()
            }
        }
    }
}

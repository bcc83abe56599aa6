/*
 * Runs a suspend block to completion from blocking code and returns its value or rethrows its
 * failure. The block is launched on the event loop of an inner runBlocking, its outcome lands in a
 * deferred, and the wait on that deferred is retried after an InterruptedException.
 */
package app.tasks

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BlockingBridge {
    @JvmStatic
    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T {
        // Clears the current thread's interrupt flag before blocking
        Thread.interrupted()
        return kotlinx.coroutines.runBlocking blocking@{
            val interceptor = coroutineContext[ContinuationInterceptor]!!
            val result = CompletableDeferred<T>()
            // GlobalScope keeps the block outside runBlocking's job; UNDISPATCHED starts it at
            // once on this thread, and the shared interceptor resumes it on the same event loop.
            GlobalScope.launch(interceptor, start = CoroutineStart.UNDISPATCHED) {
                // runCatching stores any exception, cancellation included, in the deferred.
                result.completeWith(runCatching { block() })
            }

            while (!result.isCompleted) {
                try {
                    return@blocking withContext(interceptor) { result.await() }
                } catch (e: InterruptedException) {
                    // interrupted while waiting, keep waiting until the result is complete
                }
            }

            // Reached only once the deferred is complete; getCompleted rethrows a stored failure.
            result.getCompleted()
        }
    }

}

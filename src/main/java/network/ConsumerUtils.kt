package network

import androidx.core.util.Consumer
import androidx.work.Logger
import androidx.work.WorkerExceptionInfo

/*
 * Passes info to this consumer, logging anything it throws instead of propagating it.
 * @param `info` value handed to the consumer
 * @param `tag` tag to use for logging, if needed
 */
internal fun Consumer<WorkerExceptionInfo>.acceptSafely(info: WorkerExceptionInfo, tag: String) {
    // Catches Throwable, so even an Error thrown by the consumer is logged under tag and never
    // reaches the caller.
    try {
        this.accept(info)
    } catch (tr: Throwable) {
        Logger.get().error(tag, "Exception handler threw an exception", tr)
    }
}

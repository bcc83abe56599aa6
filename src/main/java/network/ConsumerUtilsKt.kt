package network

import f4.a_2
import app.work.n0_2
import app.work.t_2

/*
 * Passes info to this consumer, logging anything it throws instead of propagating it.
 * @param `info` value handed to the consumer
 * @param `tag` tag to use for logging, if needed
 */
internal fun a_2<n0_2>.acceptSafely(info: n0_2, tag: String) {
    // Catches Throwable, so even an Error thrown by the consumer is logged under tag and never
    // reaches the caller.
    try {
        this.accept(info)
    } catch (tr: Throwable) {
        t_2.e().d(tag, "Exception handler threw an exception", tr)
    }
}

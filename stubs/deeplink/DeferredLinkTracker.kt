// Stand-in for the in-house SDK's deferred-link tracker (deeplink.DeferredLinkTracker): no install referrer is
// available here, so there is nothing to track.
package deeplink

object DeferredLinkTracker {
    fun initialize() {}
}

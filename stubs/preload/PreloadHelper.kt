// Stand-in for the in-house SDK's ad preloader (preload.PreloadHelper): no ads are shown, so nothing is preloaded.
package preload

object PreloadHelper {
    fun startPreload(delayMs: Long) {}
}

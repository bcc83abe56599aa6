/*
 * Represents pager events as values: a scroll-state change, a scroll with its offsets, or a
 * selected page with its hasIntersResponse flag.
 */
package onboarding

sealed class PageState {
    data class PageStateChanged(private val state: Int) : PageState()
    data class PageScrolled(private val position: Int, private val positionOffset: Float, private val positionOffsetPixels: Int) : PageState()
    data class PageSelected(private val position: Int, private val hasIntersResponse: Boolean) : PageState()
}

/*
 * Suspends until the pager's animated scroll to the given page finishes.
 */
package paywall

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToPage(
    pagerState: PagerState,
    index: Int,
) {
    pagerState.animateScrollToPage(index)
}

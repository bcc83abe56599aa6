/*
 * Builds a coroutine block that animates the pager to the given page.
 */
package ralnerix

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

fun stateAnimationJob(pagerState: PagerState, page: Int): suspend CoroutineScope.() -> Unit = {
    pagerState.animateScrollToPage(page)
}

/*
 * Animates the pager to the last product's index; an empty list passes -1 to scrollToPage.
 */
package paywall

import androidx.compose.foundation.pager.PagerState
import com.zenmevia.aimusic.ui.paywall.token.TokenModels

internal suspend fun scrollToLastPage(
    pagerState: PagerState,
    items: List<TokenModels.SubscriptionProduct>,
) = scrollToPage(pagerState, items.lastIndex)

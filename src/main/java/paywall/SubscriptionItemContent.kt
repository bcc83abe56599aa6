/*
 * Renders one subscription plan card per lazy-list index, acting as the item-content lambda whose
 * receiver is the item scope. Each card takes its price, monthly token count and immediate gift
 * text from the product's tokenInfo, resolved through the held Context. Every card is also given
 * selectedPlan.
 */
package paywall

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.selnodex.models.SelnodexPaywallProduct
import com.zenmevia.aimusic.ui.paywall.token.TokenModels
import com.zenmevia.aimusic.ui.paywall.token.TokenPlan
import components.TokenPlanCard

class SubscriptionItemContent(
    private val items: List<TokenModels.SubscriptionProduct>,
    private val context: Context,
    private val enabled: Boolean,
    private val onProductClick: (SelnodexPaywallProduct) -> Unit,
    private val selectedPlan: TokenPlan,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Silver prices omit the yearly label; every other plan shows it.
        TokenPlanCard(
            plan = item.accessLevel,
            price = item.tokenInfo.productPriceText(
                context = context,
                showYearlyLabel = item.accessLevel != TokenPlan.SILVER,
            ),
            tokensPerMonth = item.tokenInfo.tokenCountText(context),
            tokensNow = item.tokenInfo.tokenGiftNowText(context),
            benefits = TokenPlan.forId(item.accessLevel),
            onClick = remember(enabled, onProductClick, item) {
                // Remembered per enabled flag, callback and item, so recomposition keeps the same
                // click object until one of them changes.
                ProductClickAction(
                    enabled = enabled,
                    onProductClick = onProductClick,
                    product = item,
                )
            },
            selectedPlan = selectedPlan,
        )
    }
}

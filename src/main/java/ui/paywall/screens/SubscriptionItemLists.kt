/*
 * Supplies small function objects and item renderers for paywall product lists: pager scroll
 * continuations, click actions that forward a product's underlying SelnodexPaywallProduct to a
 * callback, index-to-item mappers that apply a handler to list elements, and content classes that
 * render one subscription row or token column per index. Each content class captures its list and
 * callbacks at construction. renderItem is then called once per index and wraps click handling in
 * remember, so the action object is rebuilt only when its inputs change.
 */
package ui.paywall.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.selnodex.models.SelnodexPaywallProduct
import app.util.NumberFormatter
import com.zenmevia.aimusic.paywall.items.subscriptionRowProductItem
import com.zenmevia.aimusic.paywall.items.tokenColumnItem
import com.zenmevia.aimusic.ui.paywall.token.TokenModels.SubscriptionProduct
import com.zenmevia.aimusic.ui.paywall.token.TokenModels.TokenProduct
import com.zenmevia.aimusic.ui.paywall.token.TokenPlan
import java.math.BigDecimal
import text.TextHighlighter

internal class SubscriptionItemLists {

    /**
     * Targets the page at the list's last index; for an empty list lastIndex is -1.
     */
    internal class ScrollToLastItemContinuation(
        private val state: PagerState,
        private val list: List<*>,
    ) {
        /**
         * Suspends until the scroll animation finishes, so it must be called from a coroutine.
         */
        suspend fun run() {
            state.animateScrollToPage(list.lastIndex)
        }
    }

    internal class ScrollToItemContinuation(
        private val state: PagerState,
        private val index: Int,
    ) {
        suspend fun run() {
            state.animateScrollToPage(index)
        }
    }

    /**
     * Click handler for a subscription row; when enabled is false, a click does nothing.
     */
    internal class SubscriptionClickAction(
        private val enabled: Boolean,
        private val onClick: (SelnodexPaywallProduct) -> Unit,
        private val product: SubscriptionProduct,
    ) : () -> Unit {
        fun invokeIfEnabled() {
            if (enabled) onClick(product.selnodexProduct)
        }

        override fun invoke() {
            invokeIfEnabled()
        }
    }

    /**
     * Ignores its argument and always returns null; the shared INSTANCE avoids allocating a new
     * handler per use.
     */
    class NullProductHandler : (Any?) -> Nothing? {
        override fun invoke(product: Any?): Nothing? = null

        companion object {
            @JvmField
            val INSTANCE = NullProductHandler()
        }
    }

    // Maps a list index to the handler's result for the item at that index.
    class IndexedItemMapper(
        private val handler: (Any?) -> Any?,
        private val list: List<*>,
    ) : (Int) -> Any? {
        /**
         * Throws IndexOutOfBoundsException when index is outside the list.
         */
        fun getItemAt(index: Int): Any? = handler(list[index])

        override fun invoke(index: Int): Any? = getItemAt(index)
    }

    /**
     * Behaves the same as IndexedItemMapper.
     */
    class IndexedItemMapperAlt(
        private val handler: (Any?) -> Any?,
        private val list: List<*>,
    ) : (Int) -> Any? {
        fun getItemAtAlt(index: Int): Any? = handler(list[index])

        override fun invoke(index: Int): Any? = getItemAtAlt(index)
    }

    /**
     * Renders one subscription row per index from the captured list, using the context to build
     * its price and token texts.
     */
    class SubscriptionItemContent(
        private val list: List<SubscriptionProduct>,
        private val context: Context,
        private val enabled: Boolean,
        private val onClick: (SelnodexPaywallProduct) -> Unit,
        private val tokenPlan: TokenPlan,
    ) {
        @Composable
        fun LazyItemScope.renderItem(index: Int) {
            val product = list[index]
            // The second argument is false only for SILVER products and true for every other
            // access level.
            val discountedPrice = product.tokenInfo.productPriceText(context, product.accessLevel != TokenPlan.SILVER)
            // The click action is remembered on enabled, onClick and product, so the row receives
            // the same instance across recompositions until one of them changes.
            subscriptionRowProductItem(
                label = product.accessLevel,
                price = discountedPrice,
                tokenCount = product.tokenInfo.tokenCountText(context),
                gift = product.tokenInfo.tokenGiftNowText(context),
                plans = TokenPlan.plansFor(product.accessLevel),
                onClick = remember(enabled, onClick, product) { SubscriptionClickAction(enabled, onClick, product) },
                tokenPlan = tokenPlan
            )
        }
    }

    /**
     * Unlike SubscriptionClickAction, this has no enabled flag and always forwards the click.
     */
    internal class TokenClickAction(
        private val onClick: (SelnodexPaywallProduct) -> Unit,
        private val product: TokenProduct,
    ) : () -> Unit {
        fun invokeOnClick() {
            onClick(product.selnodexProduct)
        }

        override fun invoke() {
            invokeOnClick()
        }
    }

    /**
     * Behaves the same as NullProductHandler.
     */
    class NullProductHandlerAlt : (Any?) -> Nothing? {
        override fun invoke(product: Any?): Nothing? = null

        companion object {
            @JvmField
            val INSTANCE = NullProductHandlerAlt()
        }
    }

    /**
     * Behaves the same as IndexedItemMapper; it throws for an index outside the list.
     */
    class IndexedItemMapperTwo(
        private val handler: (Any?) -> Any?,
        private val list: List<*>,
    ) : (Int) -> Any? {
        fun getItemAtTwo(index: Int): Any? = handler(list[index])

        override fun invoke(index: Int): Any? = getItemAtTwo(index)
    }

    class IndexedItemMapperThree(
        private val handler: (Any?) -> Any?,
        private val list: List<*>,
    ) : (Int) -> Any? {
        fun getItemAtThree(index: Int): Any? = handler(list[index])

        override fun invoke(index: Int): Any? = getItemAtThree(index)
    }

    /**
     * product is the currently selected one, and null means nothing is selected; showDiscount
     * controls whether a crossed price is built.
     */
    class TokenItemContent(
        private val list: List<TokenProduct>,
        private val showDiscount: Boolean,
        private val product: SelnodexPaywallProduct?,
        private val onClick: (SelnodexPaywallProduct) -> Unit,
    ) {
        @Composable
        fun LazyItemScope.renderItem(index: Int) {
            val item = list[index]
            // An item is active when its vendor product id equals the selected product's id; with
            // a null selection, null is compared against the item's id. The best-offer flag is set
            // by matching one fixed vendor product id.
            tokenColumnItem(
                token = TextHighlighter.highlightText(NumberFormatter.formatNumber(item.tokenCount)),
                price = item.selnodexProduct.price.localizedString,
                isActive = product?.vendorProductId == item.selnodexProduct.vendorProductId,
                isBestOffer = item.selnodexProduct.vendorProductId == "creditpack2.gallador.ai.music",
                onClick = remember(onClick, item) { TokenClickAction(onClick, item) },
                priceDiscount = if (showDiscount) {
                    // The shown discount price is double the real amount, prefixed with the
                    // currency symbol: for example, an amount of 4.99 becomes 9.98 before
                    // formatting.
                    val price = NumberFormatter.formatNumber(item.selnodexProduct.price.amount.multiply(BigDecimal(2)))
                    "${item.selnodexProduct.price.currencySymbol}$price"
                } else {
                    // With showDiscount false, tokenColumnItem receives no discount price.
                    null
                }
            )
        }
    }
}

/*
 * Renders one token pack card per lazy-list index. The title is the formatted token count passed
 * through the highlighted-text builder, and the price is the product's localized string. A card
 * counts as selected when its vendor product id matches selectedProduct's, so a null selection
 * highlights nothing. One fixed vendor id marks the popular pack.
 */
package paywall

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.util2.NumberFormatter
import com.selnodex.models.SelnodexPaywallProduct
import com.zenmevia.aimusic.ui.paywall.token.TokenModels
import components.TokenProductCard
import java.math.BigDecimal
import paywall2.PaywallProducts

class TokenItemContent(
    private val items: List<TokenModels.TokenProduct>,
    private val bonus: Boolean,
    private val selectedProduct: SelnodexPaywallProduct?,
    private val onProductClick: (SelnodexPaywallProduct) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val product = items[index]
        TokenProductCard(
            title = PaywallProducts.buildHighlightedText(
                NumberFormatter.format(product.tokenCount),
            ),
            price = product.selnodexProduct.price.localizedString,
            selected = selectedProduct?.vendorProductId == product.selnodexProduct.vendorProductId,
            popular = product.selnodexProduct.vendorProductId == "creditpack2.gallador.ai.music",
            onClick = remember(onProductClick, product) {
                // Remembered on callback and product, so the click object survives recomposition
                // until either changes.
                TokenProductClickAction(
                    onProductClick = onProductClick,
                    product = product,
                )
            },
            // With the bonus active, the crossed-out price is twice the actual one.
            originalPrice = if (bonus) {
                "${product.selnodexProduct.price.currencySymbol}${
                    NumberFormatter.format(product.selnodexProduct.price.amount.multiply(BigDecimal(2)))
                }"
            } else {
                // Without the bonus no crossed-out price is passed; with it, an amount of 4.99
                // becomes the currency symbol followed by the formatted 9.98.
                null
            },
        )
    }
}

/*
 * Click handler for a subscription card that passes the wrapped product's paywall product to the
 * callback only while enabled; disabled clicks do nothing.
 */
package paywall

import com.selnodex.models.SelnodexPaywallProduct
import com.zenmevia.aimusic.ui.paywall.token.TokenModels

internal class ProductClickAction(
    private val enabled: Boolean,
    private val onProductClick: (SelnodexPaywallProduct) -> Unit,
    private val product: TokenModels.SubscriptionProduct,
) : () -> Unit {
    override fun invoke() {
        if (enabled) {
            onProductClick(product.selnodexProduct)
        }
    }
}

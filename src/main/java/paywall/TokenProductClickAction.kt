/*
 * Click handler that always hands the token pack's paywall product to the callback, with no
 * enabled check.
 */
package paywall

import com.selnodex.models.SelnodexPaywallProduct
import com.zenmevia.aimusic.ui.paywall.token.TokenModels

internal class TokenProductClickAction(
    private val onProductClick: (SelnodexPaywallProduct) -> Unit,
    private val product: TokenModels.TokenProduct,
) : () -> Unit {
    override fun invoke() {
        onProductClick(product.selnodexProduct)
    }
}

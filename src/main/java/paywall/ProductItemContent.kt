/*
 * Renders the product at a lazy-list index as a ProductOptionItem and passes the stored click
 * callback through unchanged.
 */
package paywall

import com.selnodex.models.SelnodexPaywallProduct

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import components.ProductOptionItem

class ProductItemContent(
    private val products: List<SelnodexPaywallProduct>,
    private val onClick: (SelnodexPaywallProduct) -> Unit
) {
    @Composable
    fun LazyItemScope.renderProduct(index: Int) {
        // An index outside products throws IndexOutOfBoundsException.
        val product = products[index]
        ProductOptionItem(product = product, onClick = onClick)
    }
}

/*
 * Renders one product row per index by casting the element at that index to SelnodexPaywallProduct
 * and passing it, with onProductClick, to ProductItems. It uses the same changed-bit skip check as
 * LazyItemsContent, with the same masks.
 */
package ui.paywall.screens

import c0.c_2
import com.selnodex.models.SelnodexPaywallProduct
import jj.k_2
import jj.p_2
import paywall.items.ProductItems
import y0.n_2
import y0.x_2

/** Item content for the product list. */
internal class ProductItemsContent(
    private val items: List<Any?>,
    private val onProductClick: k_2<SelnodexPaywallProduct, Unit>,
) : p_2<c_2, Int, n_2, Int, Unit> {
    override operator fun invoke(
        item: c_2,
        index: Int,
        composer: n_2,
        changed: Int,
    ) {
        var dirty =
            if ((changed and 6) == 0) {
                (if (composer.U(item)) 4 else 2) or changed
            } else {
                changed
            }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.c(index)) 32 else 16)
        }
        // Skips only when the masked bits equal 146 and composer.i() also returns true; otherwise
        // the item is rendered.
        if ((dirty and 0x93) == 146 && composer.i()) {
            composer.L()
            return
        }
        if (x_2.L()) {
            x_2.U(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
        }
        // Throws ClassCastException unless the element at index is an SelnodexPaywallProduct.
        val product = items[index] as SelnodexPaywallProduct
        composer.V(-636024316)
        ProductItems(product, onProductClick, composer, 0, 0)
        composer.P()
        if (x_2.L()) {
            x_2.T()
        }
    }
}

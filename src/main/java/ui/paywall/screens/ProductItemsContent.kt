package ui.paywall.screens

import androidx.compose.foundation.lazy.LazyItemScope
import com.selnodex.models.SelnodexPaywallProduct
import paywall.items.ProductItems
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/** Item content for the product list. */
internal class ProductItemsContent(
    private val items: List<Any?>,
    private val onProductClick: Function1<SelnodexPaywallProduct, Unit>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        item: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // Same dirty-bit arithmetic as LazyItemsContent: a skip needs dirty and 0x93 to equal 146.
        var dirty =
            if ((changed and 6) == 0) {
                (if (composer.changed(item)) 4 else 2) or changed
            } else {
                changed
            }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
        }
        // Throws ClassCastException unless the element at index is an SelnodexPaywallProduct.
        val product = items[index] as SelnodexPaywallProduct
        composer.startReplaceGroup(-636024316)
        // Every row receives the same onProductClick instance.
        ProductItems(product, onProductClick, composer, 0, 0)
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

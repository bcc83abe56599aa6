package app.paywall

import com.selnodex.models.SelnodexPaywallProduct


/**
 * Get list of token products from Selnodex products map.
 */
fun Map<String, List<SelnodexPaywallProduct>>.getTokenProducts(): List<SelnodexPaywallProduct> {
    return this["token"] ?: emptyList()
}



/**
 * Select preferred product from a list: the eligible silver trial, else the silver plan.
 */
fun selectPreferredProduct(products: List<SelnodexPaywallProduct>): SelnodexPaywallProduct? {
    // The trial is chosen only while its intro offer is still eligible. Otherwise the plain silver
    // plan is used, and null is returned when neither is in the list.
    return products.firstOrNull {
        it.vendorProductId == "weekly.silver.trial.zenmevia.aimusic" &&
            PaywallProducts.isIntroOfferEligible(it)
    } ?: products.firstOrNull { it.vendorProductId == "weekly.silver.zenmevia.aimusic" }
}

/**
 * Find product for a given plan key.
 */
fun Map<String, List<SelnodexPaywallProduct>>.findProductForKey(key: String?): SelnodexPaywallProduct? {
    // A null key, an absent key and an empty list all give null.
    if (key == null) return null
    val productList = this[key] ?: emptyList()
    return productList.firstOrNull()
}

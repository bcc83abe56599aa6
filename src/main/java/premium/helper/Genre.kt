package premium.helper

import com.selnodex.models.SelnodexPaywallProduct

/**
 * Receives the products of every placement [PremiumHelper.getMultipleOfferings] fetched, keyed by placement id.
 */
fun interface Genre {
    fun onResult(products: Map<String, List<SelnodexPaywallProduct>>)
}

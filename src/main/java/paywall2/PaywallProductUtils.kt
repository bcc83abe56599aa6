/*
 * Extension helpers that read products from a map of product lists keyed by string, and choose a
 * weekly silver subscription, preferring the trial id when that product is eligible for the
 * introductory offer.
 */
package paywall2

import com.selnodex.models.SelnodexPaywallProduct
import paywall2.PaywallProducts.isIntroEligible

fun Map<String, List<SelnodexPaywallProduct>>.tokenProductsOf(): List<SelnodexPaywallProduct> {
	fun tokenList() = this["token"] ?: emptyList()
	return tokenList()
}

fun List<SelnodexPaywallProduct>.pickSubscription(): SelnodexPaywallProduct? {
	fun find(): SelnodexPaywallProduct? {
		// The trial product wins only when it is intro-eligible; otherwise the first plain weekly
		// silver product is returned, or null if neither is present.
		val preferred = this.firstOrNull { it.vendorProductId == "weekly.silver.trial.zenmevia.aimusic" && it.isIntroEligible() }
		val fallback = this.firstOrNull { it.vendorProductId == "weekly.silver.zenmevia.aimusic" }
		return preferred ?: fallback
	}
	return find()
}

fun Map<String, List<SelnodexPaywallProduct>>.productForKey(key: String?): SelnodexPaywallProduct? {
	fun getProduct(): SelnodexPaywallProduct? {
		// A null key, a missing key or an empty list all give null.
		return key?.let { this[it]?.firstOrNull() }
	}
	return getProduct()
}

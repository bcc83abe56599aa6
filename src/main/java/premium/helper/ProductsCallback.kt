package premium.helper

import com.selnodex.models.SelnodexPaywallProduct

/**
 * Result of fetching the products of one placement ([PremiumHelper.getOfferingProducts]).
 */
interface ProductsCallback {
    fun onSuccess(list: List<SelnodexPaywallProduct>?)

    fun onError(message: String?)
}

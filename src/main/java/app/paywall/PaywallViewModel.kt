/*
 * Exposes the paywall manager's product, eligibility, profile and purchase flows to the UI, and
 * forwards purchase, restore and refresh calls to it. `subscribedState` reads `billingManager`
 * while the object is built, so the lazy manager is created together with the view model. Two
 * flows are turned into StateFlows tied to `viewModelScope`; the rest are passed through as the
 * manager provides them. The access flags call `AccessChecker` on every read and cache nothing.
 */
package app.paywall

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.config.RemoteFlags
import app.resources.StringIds
import app.util.AccessChecker
import app.util.NetworkUtil
import com.selnodex.models.SelnodexPaywallProduct
import com.zenmevia.aimusic.MainActivity
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PaywallViewModel(private val app: Application) : AndroidViewModel(app) {
    private val billingManager by lazy { PaywallManager.getInstance(app) }
    private val settingsStore by lazy { RemoteFlags.getInstance(app) }

    /**
     * Until the manager emits, the state starts from the current connectivity, so an online device
     * starts at true. `WhileSubscribed(5000)` stops collecting upstream 5000 ms after the last
     * collector leaves, so a collector that returns within that window reuses the running
     * collection.
     */
    val subscribedState: StateFlow<Boolean> = billingManager.subscriptionState
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = NetworkUtil.isConnected(app)
        )
    val productsState = billingManager.activePacks
    val eligibilityState = billingManager.productOffers
    private val visibilityState = billingManager.profileFlow
    /**
     * Starts at null and holds null until `tokenUpdates` emits.
     */
    val purchaseResult = billingManager.tokenUpdates.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
    val statusState = billingManager.profileInfo
    val packsState  = billingManager.profileAccess
    val trialState  = billingManager.tokenProducts
    val paywallConfig = billingManager.subscriptionProducts
    val discountState = billingManager.creditsReadyState
    val priceState = billingManager.filteredProducts

    /**
     * True only when `hasAnyAccess` reports no access and the token button is enabled. For
     * example, no access with the button enabled gives true, while access with the button enabled
     * gives false.
     */
    val shouldShowPaywall: Boolean
        get() = !AccessChecker.hasAnyAccess(app) && hasSubscription

    val hasSubscription: Boolean
        get() = AccessChecker.isTokenButtonEnabled(app)

    /**
     * True if either check passes, so it is the broader counterpart to `shouldShowPaywall`.
     */
    val hasAnyAccess: Boolean
        get() = AccessChecker.hasAnyAccess(app) || AccessChecker.isTokenButtonEnabled(app)

    /**
     * The launched coroutine is cancelled when the view model is cleared, so a refresh still
     * running at that point is dropped.
     */
    fun loadProducts() {
        viewModelScope.launch {
            billingManager.refreshProfile()
        }
    }

    fun purchaseProduct(
        activity: MainActivity,
        pack: SelnodexPaywallProduct,
        onPurchaseSuccess: () -> Unit,
        onPurchaseError: (String) -> Unit,
        tag: String
    ) {
        billingManager.purchase(activity, pack, onPurchaseSuccess, onPurchaseError, tag)
    }

    fun startPurchase(
        activity: MainActivity,
        pack: SelnodexPaywallProduct,
        onSuccess: (() -> Unit)?,
        onError: ((String) -> Unit)?,
        tag: String
    ) {
        billingManager.purchaseSubscription(activity, pack, onSuccess, onError, tag)
    }

    fun restorePurchases(activity: MainActivity, onSuccess: (() -> Unit)? = null, onError: ((String) -> Unit)? = null) {
        // Wraps both callbacks so that a toast shows first and the caller's callback runs after
        // it. With null callbacks, only the toast appears.
        billingManager.restorePurchases(activity, { notifyPurchaseSuccess(onSuccess) }, { notifyRestoreError(onError, it) })
    }

    fun syncPurchases() {
        viewModelScope.launch {
            billingManager.fetchProducts()
        }
    }

    fun applyPromoCode(code: String?) {
        // Passes the code on unchanged, including null.
        billingManager.setSelectedFeature(code)
    }
    fun hideSettings() {
        // Turns the ads setting in `RemoteFlags` off.
        settingsStore.setAdsEnabled(false)
    }

    private fun notifyPurchaseSuccess(onSuccess: (() -> Unit)?) {
        Toast.makeText(getApplication(), StringIds.paywall_subscription_successful, Toast.LENGTH_SHORT).show()
        onSuccess?.invoke()
    }

    private fun notifyRestoreError(onError: ((String) -> Unit)?, errorMessage: String) {
        Toast.makeText(getApplication(), StringIds.paywall_error_restore, Toast.LENGTH_SHORT).show()
        onError?.invoke(errorMessage)
    }
}

/*
 * Exposes billing state to the paywall UI and forwards paywall, purchase and restore actions to
 * BillingService. Most state comes straight from the service; the subscribed and tools states are
 * made into StateFlows in viewModelScope that keep collecting for 5000 ms after the last collector
 * leaves. The subscribed state starts from SubscriptionCache, so the UI has a value before the
 * service emits. The purchase and trial checks read SubscriptionStatus on each call instead of
 * using the flows.
 */
package paywall2

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.selnodex.models.SelnodexPaywallProduct
import com.zenmevia.aimusic.MainActivity
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import res.R
import settings.NotificationSettings
import util2.SubscriptionCache
import util2.SubscriptionStatus

class PaywallViewModel(app: Application) : AndroidViewModel(app) {
	private val application = app
	/**
	 * Although lazy, billingService is created during construction, because the flow fields below
	 * call it in their initializers; toolsService is only created by dismissTools.
	 */
	private val billingService by lazy { BillingService.getInstance(application) }
	private val toolsService by lazy { NotificationSettings.getInstance(application) }

	/* ----- Flows / State ----- */
	private val subscribed = billingService.getSubscribedFlow()
		.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SubscriptionCache.isSubscribed(app))
	private val tokenBalance = billingService.getTokenBalance()

	private val subscriptionState = billingService.getSubscriptionState()
	private val trialState = billingService.getTrialState()
	/**
	 * The tools state is null until the service first emits.
	 */
	private val toolsState = billingService.getToolsState()
		.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

	private val toolsFlow = billingService.getToolsFlow()
	private val restoreFlow = billingService.getRestoreFlow()
	private val purchaseFlow = billingService.getPurchaseFlow()
	private val subscribedFlow = billingService.getProFlow()

	private val proFlow = billingService.getProStatus()
	private val toolsStatusFlow = billingService.getToolsStatus()

	fun getToolsFlow() = restoreFlow
	fun getTrimFlow() = tokenBalance
	fun getPurchaseFlow() = subscribedFlow
	fun getSubscribedFlow() = subscribed
	fun getProFlow() = proFlow
	fun getToolsStatusFlow() = toolsStatusFlow
	fun getRestoreFlow() = purchaseFlow

	fun getSubscriptionState() = subscriptionState
	fun getTrialState() = toolsFlow
	fun getToolsState() = toolsState
	/**
	 * True only when the user is not pro but SubscriptionStatus reports a trial; nothing is
	 * cached, so each call reads the current status.
	 */
	fun canPurchase() = !SubscriptionStatus.isPro(application) && hasTrial()
	fun hasTrial() = SubscriptionStatus.isTrial(application)
	fun isTrialOrPro() = SubscriptionStatus.isPro(application) || SubscriptionStatus.isTrial(application)

	/* ----- Actions ----- */
	fun launchProductLoad() {
		// Loading runs in viewModelScope, so it is cancelled when the view model is cleared.
		viewModelScope.launch { billingService.loadProducts() }
	}

    /**
     * The service's success and error callbacks are wrapped so a toast on the application context
     * is shown first, then the caller's optional callback runs.
     */
    fun showPaywall(activity: MainActivity, onSuccess: (() -> Unit)? = null, onError: ((String) -> Unit)? = null) {
        billingService.showPaywall(
            activity,
			{ onPurchaseSuccess(onSuccess) },
			{ str -> onRestoreError(onError, str) }
        )
    }

	private fun onPurchaseSuccess(onSuccess: (() -> Unit)?) {
		Toast.makeText(application, R.string.paywall_subscription_successful, Toast.LENGTH_SHORT).show()
		onSuccess?.invoke()
	}

	/**
	 * The same restore-error toast is shown for any error string before that string is passed to
	 * onError.
	 */
	private fun onRestoreError(onError: ((String) -> Unit)?, str: String) {
		Toast.makeText(application, R.string.paywall_error_restore, Toast.LENGTH_SHORT).show()
		onError?.invoke(str)
	}

	fun setUserTag(extra: String) = billingService.setUserTag(extra)
	/**
	 * Only turns off the NotificationSettings flag.
	 */
	fun dismissTools() = toolsService.setEnabled(false)
	/**
	 * The callbacks go to the service unchanged, so this method adds no toast of its own, unlike
	 * showPaywall; purchaseProduct does the same with non-null callbacks.
	 */
	fun purchase(activity: MainActivity, pack: SelnodexPaywallProduct, onSuccess: (() -> Unit)?, onError: ((String) -> Unit)?, tag: String) {
		billingService.purchase(activity, pack, onSuccess, onError, tag)
	}
	fun restorePurchases() {
		// Like product loading, restore runs in viewModelScope and stops if the view model is
		// cleared.
		viewModelScope.launch { billingService.restore() }
	}
	fun purchaseProduct(activity: MainActivity, pack: SelnodexPaywallProduct, onPurchaseSuccess: () -> Unit, onPurchaseError: (String) -> Unit, tag: String) =
		billingService.purchaseProduct(activity, pack, onPurchaseSuccess, onPurchaseError, tag)
}

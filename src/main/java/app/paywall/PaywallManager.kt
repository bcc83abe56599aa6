/*
 * Keeps paywall offerings, the user's credit configuration and the store profile as StateFlows
 * that paywall screens read. fetchProducts asks PremiumHelper for several placements and pushes
 * the resulting map into purchaseEvents. That map becomes purchaseState, from which the product
 * lists are derived. Four credit streams from tokenService are merged into _profileFlow only when
 * every part is present, and connectivity events restart that merge until it succeeds. Selnodex
 * profile callbacks feed the current plan, the trial expiry text and the flags written by
 * collectProfileUpdates. The purchase methods wrap PremiumHelper, log analytics events and switch
 * creditsReady while the store is loading.
 */
package app.paywall

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import app.api.UserCreditInfoManager
import app.config.RemoteFlags
import app.util.DeviceIdProvider
import app.util.FirebaseAuthHelper
import app.util.NetworkMonitor
import app.util.NumberFormatter.formatNumber
import com.selnodex.Selnodex
import com.selnodex.listeners.OnProfileUpdatedListener
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexPeriodUnit
import com.selnodex.models.SelnodexProfile
import com.selnodex.utils.SelnodexResult
import com.quatezo.chatgpt.user_info.models.UserTokenInfo
import com.zenmevia.aimusic.MainActivity
import com.zenmevia.aimusic.ui.paywall.UserCreditData
import com.zenmevia.aimusic.ui.paywall.token.TokenModels
import com.zenmevia.aimusic.ui.paywall.token.TokenModels.SubscriptionProduct
import com.zenmevia.aimusic.ui.paywall.token.TokenModels.SubscriptionProductTokenInfo
import com.zenmevia.aimusic.ui.paywall.token.TokenPlan
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import premium.helper.Genre
import premium.helper.Mood
import premium.helper.PremiumHelper

/**
 * One instance per process is expected through getInstance; every flow here is started on the
 * class's own IO scope rather than a caller's scope.
 */
class PaywallManager(context: Context) {

    private val appContext: Context = context.applicationContext
    /**
     * A RemoteFlags instance that is written to only by collectProfileUpdates, which sets per-key
     * premium and ads flags on it.
     */
    private val billingClient = RemoteFlags.getInstance(appContext)
    /**
     * replay = 1 keeps the latest offerings for late collectors; tryEmit is used because the store
     * callback cannot suspend.
     */
    val purchaseEvents = MutableSharedFlow<Map<String, List<SelnodexPaywallProduct>>>(replay = 1)
    /**
     * The tokenUpdates initializer below reads this service, so despite lazy it is created while
     * the constructor runs.
     */
    private val tokenService: UserCreditInfoManager by lazy { createTokenService(context) }
    private val profileRepository: NetworkMonitor = NetworkMonitor(context)
    /**
     * SupervisorJob keeps one failing child coroutine (a credit collector, the connectivity
     * watcher or a stateIn) from cancelling the others.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // Set once the complete credit configuration has been received
    private var premium: Boolean = false
    // The credit collector of the latest reconnect; a new one replaces it
    private var creditJob: Job? = null
    /**
     * Null means the credit configuration is either not yet received or incomplete.
     */
    private val _profileFlow = MutableStateFlow<UserCreditData?>(null)
    val profileFlow: StateFlow<UserCreditData?> = _profileFlow.asStateFlow()

    val tokenUpdates: Flow<UserTokenInfo?> = tokenService.costFlow
    /**
     * Starts as true until the monitor reports its first value.
     */
    val subscriptionState: StateFlow<Boolean> = profileRepository.observeConnectivity()
        .stateIn(scope, SharingStarted.Eagerly, true)

    /**
     * Eager sharing keeps the latest offerings available before any screen collects; it starts as
     * an empty map.
     */
    private val purchaseState: StateFlow<Map<String, List<SelnodexPaywallProduct>>> = purchaseEvents.stateIn(
        scope,
        SharingStarted.Eagerly,
        emptyMap()
    )

    /**
     * Holds a key produced by toTokenKey, not the raw feature name.
     */
    private val selectedFeature: MutableStateFlow<String?> = MutableStateFlow<String?>(null)
    /**
     * Always a two-element list: first the product for the selected feature key, then the
     * preferred product among the token subscriptions. Either element may be null.
     */
    val filteredProducts: StateFlow<List<SelnodexPaywallProduct?>> = combine(
        purchaseState,
        selectedFeature
    ) { stringListMap, feature ->
        listOf(
            stringListMap.findProductForKey(feature),
            selectPreferredProduct(stringListMap.getTokenProducts())
        )
    }.distinctUntilChanged().stateIn(scope, SharingStarted.Eagerly, emptyList())

    /**
     * Because && binds tighter than ||, the plain weekly silver product is always kept and the
     * trial product only when it is eligible for the intro offer. A missing "token" placement
     * yields an empty list.
     */
    val activePacks: StateFlow<List<SelnodexPaywallProduct?>?> =
        purchaseState.map { stringListMap -> stringListMap["token"]?.filter { product ->
                product.vendorProductId == "weekly.silver.zenmevia.aimusic"
                        || product.vendorProductId == "weekly.silver.trial.zenmevia.aimusic" && PaywallProducts.isIntroOfferEligible(
                    product
                )
            } ?: emptyList<SelnodexPaywallProduct?>() }.distinctUntilChanged()
            .stateIn(scope, SharingStarted.Eagerly, emptyList<SelnodexPaywallProduct?>())

    /**
     * Each pack's token count comes from the matching tokenPackages entry in the credit data, with
     * a fixed fallback. For example, creditpack2 with no credit data yields 15000, and an unlisted
     * product id yields 0.
     */
    val productOffers: StateFlow<List<TokenModels.TokenProduct>> =
        combine(
            purchaseState,
            profileFlow
        ) { stringListMap, tiers ->
            stringListMap["token-pack"]
                ?.map { pack ->
                    TokenModels.TokenProduct(
                        when (pack.vendorProductId) {
                            "creditpack1.gallador.ai.music" -> tiers?.tokenPackages?.firstOrNull { it.productId == pack.vendorProductId }?.tokens
                                ?: 5000
                            "creditpack2.gallador.ai.music" -> tiers?.tokenPackages?.firstOrNull { it.productId == pack.vendorProductId }?.tokens
                                ?: 15000
                            "creditpack3.gallador.ai.music" -> tiers?.tokenPackages?.firstOrNull { it.productId == pack.vendorProductId }?.tokens
                                ?: 50000
                            else -> 0
                        },
                        pack
                    )
                }
                ?: emptyList()
        }.distinctUntilChanged()
            .stateIn(scope, SharingStarted.Eagerly, emptyList())

    /**
     * Registers the global profile listener first, then asks for the current profile, so both live
     * changes and the initial value arrive. WhileSubscribed(5000) keeps this running for five
     * seconds after the last collector leaves. After that, awaitClose clears the listener.
     */
    val profileUpdates: StateFlow<SelnodexProfile?> = callbackFlow {
        val listener = OnProfileUpdatedListener { profile ->
            trySend(profile)
        }
        Selnodex.setOnProfileUpdatedListener(listener)
        Selnodex.getProfile { result ->
            if (result is SelnodexResult.Success) {
                trySend(result.value)
            }
        }
        awaitClose {
            Selnodex.setOnProfileUpdatedListener(null)
        }
    }.stateIn(scope, SharingStarted.WhileSubscribed(5000), null as SelnodexProfile?)

    /**
     * Yields the expiry of an active silver trial as dd.MM.yy, or null when there is no trial, the
     * trial is inactive or has a blank expiry, or parsing fails. Strict parsing rejects timestamps
     * without the millisecond part.
     */
    val profileInfo: StateFlow<String?> = profileUpdates
        .map { profile: SelnodexProfile? ->
            profile?.accessLevels?.get(TokenPlan.SILVER_TRIAL.key)
                ?.takeIf { it.isActive }?.expiresAt
                ?.takeIf { it.isNotBlank() }
                ?.let { isoDate: String ->
                    runCatching {
                        // A new formatter is built for each emission, since SimpleDateFormat
                        // instances are not thread-safe. The output format uses the device's
                        // default time zone.
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                            timeZone = TimeZone.getTimeZone("UTC")
                            isLenient = false
                        }.parse(isoDate)
                    }.getOrNull()
                }
                ?.let { date: Date ->
                    runCatching {
                        SimpleDateFormat(
                            "dd.MM.yy",
                            Locale.getDefault()
                        ).format(date)
                    }.getOrNull()
                }
        }
        .stateIn(scope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * When several plans are active, the one with the highest `tier` is the current plan.
     */
    val profileAccess: StateFlow<TokenPlan?> = profileUpdates
        .map { profile ->
            TokenPlan.entries.filter(
                { plan: TokenPlan -> profile?.accessLevels?.get(plan.key)?.isActive == true }
            ).maxByOrNull { plan -> plan.tier }
        }
        .stateIn(scope, SharingStarted.Eagerly, null)

    /**
     * Products whose vendor id is missing from PaywallProducts.allProducts are dropped, and so is
     * the trial product. With a current plan of tier 2, lower tiers are removed. With no plan,
     * Int.MIN_VALUE keeps every product.
     */
    val tokenProducts: StateFlow<List<SubscriptionProduct>> =
        combine(
            purchaseState, profileFlow, profileAccess
        ) { stringListMap, tiers, currentPlan ->
            val currentTier = currentPlan?.tier ?: Int.Companion.MIN_VALUE
            stringListMap["token"]
                ?.filterNot { it.vendorProductId == "weekly.silver.trial.zenmevia.aimusic" }
                ?.mapNotNull { product ->
                    PaywallProducts.allProducts.get(product.vendorProductId)?.let { data ->
                        val baseTokens = tiers?.subscriptionTiers
                            ?.firstOrNull { it.selnodexAccessLevelId == product.accessLevelId }
                            ?.tokenLimits
                            ?.renewableTokens
                            ?: data.tokenAmount
                        val cardTokenReward = baseTokens.formatNumber()
                        val cardBonus = data.bonusTokens.formatNumber()
                        SubscriptionProduct(
                            accessLevel = data,
                            selnodexProduct = product,
                            tokenInfo = SubscriptionProductTokenInfo(
                                tokenCount = cardTokenReward,
                                giftToken = cardBonus,
                                productPeriod = product.subscriptionDetails?.subscriptionPeriod?.unit
                                    ?: SelnodexPeriodUnit.WEEK,
                                productPrice = product.price,
                                accessLevel = data,
                            ),
                        )
                    }
                }?.filter { it.accessLevel.tier >= currentTier
                } ?: emptyList()
        }
            .distinctUntilChanged()
            .stateIn(scope, SharingStarted.Eagerly, emptyList())

    /**
     * Also removes the plan the user already has, so equal-tier products stay only if their access
     * level differs.
     */
    val subscriptionProducts: StateFlow<List<SubscriptionProduct>> =
        combine(
            tokenProducts, profileAccess
        ) { products, currentPlan ->
            products.filter { currentPlan?.key != it.selnodexProduct.accessLevelId }
        }.stateIn(scope, SharingStarted.Eagerly, emptyList())
    /**
     * True when no purchase or restore is loading; the onLoading callbacks flip it.
     */
    private val creditsReady = MutableStateFlow(true)
    val creditsReadyState: StateFlow<Boolean> = creditsReady.asStateFlow()
    /**
     * Read once at construction and reused by purchase, restore and refreshProfile.
     */
    private val userId: String = DeviceIdProvider.getDeviceId(context)

    /**
     * Placed after every property initializer because Kotlin runs them in declaration order, and
     * the watcher started here uses scope, profileRepository and tokenService.
     */
    init {
        observeProfileChanges()
    }

    private fun createTokenService(context: Context): UserCreditInfoManager {
        return UserCreditInfoManager.Companion.getInstance(context)
    }

    /**
     * Cancelling the previous collector means only the latest one writes _profileFlow.
     */
    private fun startObserving() {
        creditJob?.cancel()
        creditJob = scope.launch {
            // The video assistant filter is a double negation: it keeps only the three
            // `gallador_clip_and_*` entries.
            combine(
                tokenService.observeSunoTokenCost(),
                tokenService.observeAssistantTokenCosts(),
                tokenService.observeTokenCostList(),
                tokenService.observeVideoAssistants(),
            ) { sunoTokens, tokenCosts, costList, videoAssistants ->
                UserCreditData(
                    sunoTokens,
                    tokenCosts,
                    costList,
                    videoAssistants?.filterNot { it.name != "gallador_clip_and_15" && it.name != "gallador_clip_and_5" && it.name != "gallador_clip_and_10" }
                )
            }.onEach { data ->
                val isValid = data.sunoTokenCost != null
                        && data.tokenPackages != null
                        && data.videoCostInfo != null
                        && data.subscriptionTiers != null
                // All four parts must be non-null. Otherwise the data is discarded and premium is
                // reset, so the next online event starts collection again.
                if (isValid) {
                    premium = true
                    _profileFlow.value = data
                } else {
                    premium = false
                    _profileFlow.value = null
                }
            }.launchIn(this)
        }
    }

    private fun observeProfileChanges() {
        scope.launch {
            // Only "online" emissions while premium is false pass. Each one restarts credit
            // collection and reloads offerings without forcing a refresh.
            profileRepository.observeConnectivity()
                .filter { it && !premium }
                .onEach {
                    startObserving()
                    fetchProducts(false)
                }.launchIn(this)
        }
    }

    private fun getDeviceId(activity: MainActivity): String? {
        return DeviceIdProvider.getDeviceId(activity)
    }

    private fun readUserId(): String? {
        return userId
    }

    private fun readUserIdForRestore(): String? {
        return userId
    }

    /**
     * Matches case-insensitively by substring, checked in this order, so the first hit wins. For
     * example, "open_Trim_Song" gives "trim_song". Null or unmatched names give null.
     */
    private fun toTokenKey(featureName: String?): String? {
        return when {
            featureName?.contains("trim_song", ignoreCase = true) == true -> "trim_song"
            featureName?.contains("lyric_generator", ignoreCase = true) == true -> "lyric_generator"
            featureName?.contains("convert_format", ignoreCase = true) == true -> "convert_format"
            featureName?.contains("adjust_speed", ignoreCase = true) == true -> "adjust_speed"
            else -> null
        }
    }

    /**
     * Builds "<source>_<suffix>_<status>". For example, creditpack2 bought from source "Store"
     * logs "store_creditpack2_success". A source already containing the suffix, such as
     * "creditpack2_banner", drops it.
     */
    private fun logPurchase(product: SelnodexPaywallProduct, status: String, source: String) {
        var packageSuffix = when (product.vendorProductId) {
            "creditpack1.gallador.ai.music",
            "creditpack2.gallador.ai.music",
            "creditpack3.gallador.ai.music" -> product.vendorProductId.substringBefore(".")
            else -> product.accessLevelId.lowercase()
        }

        if (source.contains(packageSuffix, ignoreCase = true)) {
            packageSuffix = ""
        }
        val eventName = "${source.lowercase()}_${packageSuffix}_$status"
            .replace("__", "_")
        FirebaseAuthHelper.logEvent(eventName)
    }

    fun purchase(
        activity: MainActivity,
        pack: SelnodexPaywallProduct,
        onPurchaseSuccess: () -> Unit,
        onPurchaseError: (String) -> Unit,
        tag: String
    ) {
        // Logs the request before the store flow starts, and logs again with the outcome in the
        // callback. The trailing lambda supplies the cached user id.
        logPurchase(pack, "request", tag)
        PremiumHelper.purchaseOne(activity, pack, object : Mood {

            override fun onSuccess() {
                logPurchase(pack, "success", tag)
                onPurchaseSuccess()
            }

            override fun onError(error: String?) {
                logPurchase(pack, "error", tag)
                // A null store error is passed on as an empty string.
                onPurchaseError(error.orEmpty())
            }

            override fun onLoading(inProgress: Boolean) {
                creditsReady.value = !inProgress
            }
        }) { readUserId() }
    }

    suspend fun refreshProfile() {
        tokenService.pollUserTokenInfo(userId, 7)
    }

    /**
     * Restores across every TokenPlan key. Unlike the purchase paths, it logs no analytics events.
     */
    fun restorePurchases(activity: Activity, onSuccess: (() -> Unit)?, onError: ((String) -> Unit)?) {
        val accessLevels = TokenPlan.entries.map(TokenPlan::key).toTypedArray()
        PremiumHelper.restorePurchases(activity, accessLevels, object : Mood {
            override fun onSuccess() {
                onSuccess?.invoke()
            }

            override fun onError(error: String?) {
                onError?.invoke(error.orEmpty())
            }

            override fun onLoading(inProgress: Boolean) {
                creditsReady.value = !inProgress
            }
        }) { readUserIdForRestore() }
    }

    fun setSelectedFeature(featureName: String?) {
        // Unmatched names become null, which filteredProducts then uses as its lookup key.
        selectedFeature.value = featureName?.let { toTokenKey(it) }
    }

    fun purchaseSubscription(
        activity: MainActivity,
        pack: SelnodexPaywallProduct,
        onSuccess: (() -> Unit)?,
        onError: ((String) -> Unit)?,
        tag: String
    ) {
        logPurchase(pack, "request", tag)
        // On success it logs both the generic purchase event and a subscribe_success_<tag> event.
        PremiumHelper.upgradeOrSubscribe(
            activity,
            pack,
            // Only subscription plans (tier above 0) can be the subscription a purchase replaces.
            TokenPlan.entries.filter { it.tier > 0 }.map { it.key },
            object : Mood {
                override fun onSuccess() {
                    logPurchase(pack, "success", tag)
                    FirebaseAuthHelper.logEvent("subscribe_success_" + tag.lowercase())
                    onSuccess?.invoke()
                }

                override fun onError(error: String?) {
                    logPurchase(pack, "error", tag)
                    onError?.invoke(error.orEmpty())
                }

                override fun onLoading(inProgress: Boolean) {
                    creditsReady.value = !inProgress
                }
            },
            tag = tag.lowercase()
        ) { this.getDeviceId(activity) }
    }

    /**
     * Runs in the caller's lifecycle scope on the IO dispatcher, so collection stops with that
     * lifecycle.
     */
    fun collectProfileUpdates(scope: LifecycleCoroutineScope) {
        scope.launch(Dispatchers.IO) {
            profileUpdates.collect { profile ->
                profile ?: return@collect
                // Any subscription with a non-blank activation time counts as a purchase for the
                // token button flag.
                val hasAnyPurchase = profile.subscriptions.values.any { it.activatedAt.isNotBlank() }
                billingClient.setPremium("token_button", hasAnyPurchase)
                TokenPlan.entries.map(TokenPlan::key).forEach { accessLevel ->
                    profile.accessLevels[accessLevel]?.let {
                        // The "premium" access level controls ads inversely: an active premium
                        // disables them. Other levels set a premium flag under their own key.
                        if (accessLevel == "premium") {
                            billingClient.setAdsEnabled(!it.isActive)
                        } else {
                            billingClient.setPremium(accessLevel, it.isActive)
                        }
                    }
                }
                // Updates the one-time weekly flag for each tool product against its plan key.
                PaywallProducts.toolProducts.forEach { (key, plan) ->
                    PremiumHelper.updateWeeklyOneTimePurchasePremiumFlag(profile, billingClient, key, plan.key)
                }
            }
        }
    }

    suspend fun fetchProducts(forceRefresh: Boolean = false) {
        PremiumHelper.getMultipleOfferings(
            appContext,
            placements = arrayOf("token", "token-pack", "trim_song", "lyric_generator", "convert_format", "adjust_speed"),
            listener = object : Genre {
                override fun onResult(products: Map<String, List<SelnodexPaywallProduct>>) {
                    // The map is keyed by placement name; missing placements make the derived
                    // lists empty.
                    purchaseEvents.tryEmit(products)
                }
            },
            forceRefresh = forceRefresh
        )
    }

    companion object {
        private var INSTANCE: PaywallManager? = null

        @Synchronized
        fun getInstance(context: Context): PaywallManager {
            if (INSTANCE == null) {
                INSTANCE = PaywallManager(context)
            }
            return INSTANCE!!
        }
    }
}

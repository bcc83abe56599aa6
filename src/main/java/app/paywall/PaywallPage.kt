/*
 * Renders the paywall chosen by a flow tag and runs a small purchase flow around it. The
 * composable keeps local state for the selected product, whether purchase buttons are enabled, and
 * three screens that replace the paywall in turn: trial offer, purchase success, then the token
 * page. Purchases go to the view model, whose success callback records the product and runs
 * onPurchaseClick, which reports success and either dismisses or moves to the trial offer or
 * success screen. The paywall shown depends on the tag, the view model's token and packs-on-open
 * flags, and the tool lookup done by the tag helpers at the end.
 */
package app.paywall

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.EventTracker
import app.paywall.ui.GenerationPaywall
import app.paywall.ui.PaywallFeatures
import app.paywall.ui.PurchaseSuccessScreen
import app.paywall.ui.SubscriptionPacksPaywall
import app.paywall.ui.TokenPaywall
import app.paywall.ui.ToolPaywall
import app.paywall.ui.ToolPaywallType
import app.paywall.ui.TrialOfferScreen
import app.prefs.AppPreferences
import app.store.StoreScreenType
import app.store.ui.StoreScreen
import app.tools.ReimagineTool
import app.tools.SeparationTool
import app.util.FirebaseAuthHelper
import app.utils.SubscriptionChecker
import com.selnodex.models.SelnodexPaywallProduct
import com.zenmevia.aimusic.MainActivity
import com.zenmevia.aimusic.R
import com.zenmevia.aimusic.messaging.BaseStoreManager
import com.zenmevia.aimusic.ui.paywall.CustomPaywallParams
import com.zenmevia.aimusic.ui.paywall.token.TokenModels
import com.zenmevia.aimusic.ui.paywall.token.TokenPaywallType
import com.quatezo.chatgpt.user_info.models.UserTokenInfo

// region Constants
private const val tagPrefix = "g_"
// endregion

// region Paywall params
/**
 * Paywall parameters keyed by flow tag. Tags without an entry use the main paywall parameters.
 */
private val paywallParams = hashMapOf(
    "CREATE_DESCRIBE" to CustomPaywallParams(R.raw.paywall_video_create_song, PaywallFeatures.createSongFeatures(), null),
    "CREATE_LYRICS" to CustomPaywallParams(R.raw.paywall_video_create_song, PaywallFeatures.createSongFeatures(), null),
    "CREATE_IMAGE" to CustomPaywallParams(R.raw.paywall_video_create_song, PaywallFeatures.createSongFeatures(), null),
    "AI_COVER" to CustomPaywallParams(R.raw.paywall_video_ai_cover, PaywallFeatures.aiCoverFeatures(), null),
    "HUM" to CustomPaywallParams(R.raw.paywall_video_hum, PaywallFeatures.humFeatures(), R.drawable.video_preview_hum),
    "VIDEO_CLIP" to CustomPaywallParams(
        R.raw.paywall_video_video_clip,
        PaywallFeatures.videoClipFeatures(),
        R.drawable.video_preview_video_clip
    )
)
// endregion

// region Composable page
@Composable
fun PaywallPage(
    activity: MainActivity,
    tag: String,
    onPurchaseSuccess: (SelnodexPaywallProduct?) -> Unit,
    onDismiss: () -> Unit,
    viewModel: PaywallViewModel = viewModel(),
    products: List<SelnodexPaywallProduct>?,
    tokenProducts: List<TokenModels.TokenProduct>,
    subscriptionPacks: List<TokenModels.SubscriptionProduct>,
    generationSubscriptionPacks: List<TokenModels.SubscriptionProduct>,
    userTokenInfo: UserTokenInfo?,
    message: String?,
    tokenPaywallType: TokenPaywallType?,
    showPaywall: Boolean = true,
    isCompact: Boolean = false
) {
    // These flags are checked in order by the branch chain below, so while the trial offer or
    // success screen is set it replaces any paywall, and handleDismiss ignores dismissal.
    var showTrialOffer by remember { mutableStateOf(false) }
    var selectedProduct by remember { mutableStateOf<SelnodexPaywallProduct?>(null) }
    var purchaseEnabled by remember { mutableStateOf(true) }
    // Read outside remember, so the preference is fetched again on every recomposition rather than
    // once per page.
    val silverOrTrialPurchased = AppPreferences.getInstance(activity).getBoolean("silver_or_trial_purchased")
    var showPurchaseSuccess by remember { mutableStateOf(false) }
    var showTokenPage by remember { mutableStateOf(false) }
    // Keyed on tag so the tool lookup and the change-genre check run again only when the tag
    // changes.
    val toolType = remember(tag) { tag.getTagValue() }
    val isChangeGenre = remember(tag) { isChangeGenreTag(tag) }
    val paywallStyle by viewModel.paywallStyle.collectAsStateWithLifecycle()
    val isTokenModeEnabled = viewModel.isTokenModeEnabled
    val isPacksOnOpenEnabled = viewModel.isPacksOnOpenEnabled
    // The lookup uses the raw tag, case-sensitive and with no prefix stripped, so "HUM" gets the
    // hum video while "g_HUM" or "hum" falls back to the main paywall parameters.
    val customParams by remember(tag) {
        mutableStateOf(
            paywallParams[tag] ?: CustomPaywallParams(
                R.raw.main_paywall_video,
                PaywallFeatures.mainFeatures(),
                R.drawable.main_paywall_video_placeholder
            )
        )
    }

    // Runs once when the page enters composition and again only if the tag changes, so
    // recompositions do not log another shown event.
    LaunchedEffect(tag) {
        EventTracker.logPaywallShown(tag)
        logPaywallEvent(tag, "seen")
    }

    // Dismissal is ignored while the trial offer or the purchase success screen is shown
    val handleDismiss: () -> Unit = {
        if (!showTrialOffer && !showPurchaseSuccess) {
            // Logged before onDismiss, so the event is recorded even if the caller removes this
            // page at once.
            logPaywallEvent(tag, "dismissed")
            onDismiss()
        }
    }

    // Acts on selectedProduct state, not on a product argument, which is why the purchase
    // callbacks below store the product first; with no selection it does nothing.
    val onPurchaseClick: () -> Unit = {
        val product = selectedProduct
        if (product != null) {
            // Only consulted when the product is not the special-cased id on the next line, since
            // that check comes first.
            val isIntro = PaywallProductUtils.isIntroOfferEligible(product)
            // This one product reports success at once and goes straight to the success screen,
            // skipping any trial offer.
            if ("weekly.silver.zenmevia.aimusic" == product.vendorProductId) {
                onPurchaseSuccess(product)
                showPurchaseSuccess = true
            } else if (isIntro) {
                showTrialOffer = true
            } else {
                onPurchaseSuccess(product)
                // Both trial flags are false on this path, so handleDismiss is not blocked and the
                // page closes.
                handleDismiss()
            }
        }
    }

    // Reports null to the caller, meaning nothing was bought, and then closes; it is used as the
    // restore callback for the generation and packs paywalls.
    val closeWithoutPurchase: () -> Unit = {
        onPurchaseSuccess(null)
        handleDismiss()
    }

    // Only the error path sets purchaseEnabled back to true; a successful purchase leaves the
    // buttons disabled while the flow moves on or dismisses.
    val onPurchaseError: (String) -> Unit = {
        purchaseEnabled = true
    }

    // Disables buttons before the view model call, which blocks a second tap while a purchase is
    // in flight.
    val onProductPurchase: (SelnodexPaywallProduct) -> Unit = { product ->
        purchaseEnabled = false
        viewModel.purchaseProduct(activity, product, {
            selectedProduct = product
            onPurchaseClick()
        }, onPurchaseError, tag)
    }

    val onSubscriptionPurchase: (SelnodexPaywallProduct) -> Unit = { product ->
        purchaseEnabled = false
        viewModel.purchaseSubscription(activity, product, {
            selectedProduct = product
            // Unlike onProductPurchase, the subscription path also calls restoreFinished before
            // running onPurchaseClick.
            viewModel.restoreFinished()
            onPurchaseClick()
        }, onPurchaseError, tag)
    }

    // Back presses go through handleDismiss, so they are ignored while the trial offer or success
    // screen is visible.
    BackHandler(onBack = handleDismiss)

    // Zero insets stop the scaffold from adding system bar padding; each paywall below also gets
    // zero content padding.
    Scaffold(contentWindowInsets = WindowInsets(0, 0, 0, 0)) { scaffoldPadding ->
        Box(Modifier.padding(scaffoldPadding)) {
            // showPaywall false wins over every other state, including an open trial offer, and
            // shows the music store screen instead.
            if (!showPaywall) {
                StoreScreen(StoreScreenType.ForCategory(BaseStoreManager.Category.MUSIC), handleDismiss, { }, { })
            } else if (showTrialOffer) {
                // Success is reported only when the user accepts the trial here; then the success
                // screen replaces the offer.
                TrialOfferScreen {
                    val product = selectedProduct
                    if (product != null) {
                        onPurchaseSuccess(product)
                        showTrialOffer = false
                        showPurchaseSuccess = true
                    }
                }
            } else if (showPurchaseSuccess) {
                // Leaving the success screen opens the token page, which is the final else branch
                // of this chain.
                PurchaseSuccessScreen {
                    showPurchaseSuccess = false
                    showTokenPage = true
                }
            } else if (!showTokenPage && tag != "pt_cut_music") {
                val isAppOpen = tag == "app_open"
                // Since && binds tighter than ||, the packs-on-open paywall in the else branch
                // appears only when the tag is "app_open" or "onboarding" and isPacksOnOpenEnabled
                // is true; any other tag, or the flag off, takes this branch.
                if (!isAppOpen && tag != "onboarding" || !isPacksOnOpenEnabled) {
                    if (toolType != null) {
                        val toolProducts by viewModel.toolProducts.collectAsStateWithLifecycle()
                        LaunchedEffect(tag) {
                            // Tool products load per tag; until they arrive the list is empty and
                            // the purchase button stays disabled.
                            viewModel.loadToolProducts(tag)
                        }
                        // Keep the selection if it is still offered, else pick a product from the new list
                        LaunchedEffect(toolProducts) {
                            // Example: with products a and b and nothing selected, no id matches,
                            // so b is chosen; an empty list sets the selection back to null.
                            if (toolProducts.none { it.vendorProductId == selectedProduct?.vendorProductId }) {
                                selectedProduct = toolProducts.lastOrNull()
                            }
                        }
                        // This paywall receives onDismiss directly rather than handleDismiss, so
                        // closing it logs no dismissed event.
                        ToolPaywall(
                            toolType,
                            toolProducts,
                            selectedProduct,
                            PaddingValues(0.dp),
                            purchaseEnabled && toolProducts.isNotEmpty(),
                            onDismiss,
                            onSubscriptionPurchase,
                            { product ->
                                selectedProduct = product
                                onProductPurchase(product)
                            },
                            { viewModel.restorePurchases(activity, onPurchaseClick) },
                            { product -> selectedProduct = product }
                        )
                    } else if (!isTokenModeEnabled) {
                        // The first product is only a display default; it is not written to
                        // selectedProduct, so onPurchaseClick still sees null until the user picks
                        // one.
                        val product = selectedProduct ?: products?.firstOrNull()
                        GenerationPaywall(
                            isCompact,
                            products,
                            product,
                            PaddingValues(0.dp),
                            handleDismiss,
                            onSubscriptionPurchase,
                            { selected -> selectedProduct = selected },
                            {
                                // Calls restoreFinished and then onPurchaseClick, the same steps
                                // as the subscription success callback, but with whatever product
                                // is currently selected.
                                viewModel.restoreFinished()
                                onPurchaseClick()
                            },
                            { viewModel.restorePurchases(activity, closeWithoutPurchase) },
                            purchaseEnabled,
                            customParams
                        )
                    } else if (tag != "topbar_token" && tag != "video_result") {
                        // Matches a store category whose enum name equals the tag exactly,
                        // case-sensitive.
                        val category = BaseStoreManager.Category.entries.firstOrNull { it.name == tag }
                        // Tags that name no category and are not change-genre, settings or home
                        // banner get no packs paywall; the page dismisses itself during
                        // composition.
                        if (category == null && !isChangeGenre && tag != "settings" && tag != "home_banner") {
                            handleDismiss()
                        } else {
                            val enabled = purchaseEnabled
                            // The default selection comes from subscriptionPacks, while the list
                            // shown comes from generationSubscriptionPacks.
                            val product = selectedProduct ?: subscriptionPacks.firstOrNull()?.selnodexProduct
                            SubscriptionPacksPaywall(
                                tokenProducts = tokenProducts,
                                purchaseEnabled = enabled,
                                subscriptionPacks = generationSubscriptionPacks,
                                selectedProduct = product,
                                onProductSelected = { selected -> selectedProduct = selected },
                                onPurchase = onSubscriptionPurchase,
                                onSelectAndPurchase = { selected ->
                                    selectedProduct = selected
                                    onProductPurchase(selected)
                                },
                                onRestore = { viewModel.restorePurchases(activity, closeWithoutPurchase) },
                                onDismiss = handleDismiss,
                                silverOrTrialPurchased = silverOrTrialPurchased,
                                isFromSettings = tag == "settings",
                                isLoading = paywallStyle
                            )
                        }
                    } else {
                        // Reached for the "topbar_token" and "video_result" tags when token mode
                        // is on and the tag names no tool.
                        val isSubscribed = SubscriptionChecker.isSubscribed(activity)
                        TokenPaywall(
                            paywallStyle,
                            isSubscribed,
                            userTokenInfo,
                            PaddingValues(0.dp),
                            message,
                            handleDismiss,
                            onSubscriptionPurchase,
                            { selected ->
                                selectedProduct = selected
                                onProductPurchase(selected)
                            },
                            tokenProducts,
                            subscriptionPacks,
                            tokenPaywallType,
                            { selected -> selectedProduct = selected },
                            selectedProduct,
                            silverOrTrialPurchased
                        )
                    }
                } else {
                    // Packs-on-open variant: same as the packs paywall above, but it never counts
                    // as opened from settings and has no category check.
                    val enabled = purchaseEnabled
                    val product = selectedProduct ?: subscriptionPacks.firstOrNull()?.selnodexProduct
                    SubscriptionPacksPaywall(
                        contentPadding = PaddingValues(0.dp),
                        tokenProducts = tokenProducts,
                        purchaseEnabled = enabled,
                        subscriptionPacks = generationSubscriptionPacks,
                        selectedProduct = product,
                        onProductSelected = { selected -> selectedProduct = selected },
                        onPurchase = onSubscriptionPurchase,
                        onSelectAndPurchase = { selected ->
                            selectedProduct = selected
                            onProductPurchase(selected)
                        },
                        onRestore = { viewModel.restorePurchases(activity, closeWithoutPurchase) },
                        onDismiss = handleDismiss,
                        silverOrTrialPurchased = silverOrTrialPurchased,
                        isFromSettings = false,
                        isLoading = paywallStyle
                    )
                }
            } else {
                // Reached after the success screen sets showTokenPage, or directly for the
                // "pt_cut_music" tag.
                val isSubscribed = SubscriptionChecker.isSubscribed(activity)
                TokenPaywall(
                    paywallStyle,
                    isSubscribed,
                    userTokenInfo,
                    PaddingValues(0.dp),
                    message,
                    handleDismiss,
                    onSubscriptionPurchase,
                    { selected ->
                        selectedProduct = selected
                        onProductPurchase(selected)
                    },
                    tokenProducts,
                    subscriptionPacks,
                    tokenPaywallType,
                    { selected -> selectedProduct = selected },
                    selectedProduct,
                    silverOrTrialPurchased
                )
            }
        }
    }
}
// endregion

// region Logging helpers
fun logPaywallEvent(tag: String, action: String) {
    // Builds the event name from the lowercased tag, for example tag "HUM" and action "seen" give
    // "paywall_hum_seen".
    FirebaseAuthHelper.logEvent("paywall_${tag.lowercase()}_$action")
}
// endregion

// region Tag helpers
private fun isChangeGenreTag(str: String): Boolean =
    "CHANGE_GENRE".equals(str.removePrefix(tagPrefix), ignoreCase = true)

/**
 * Resolves the tool paywall type named by this tag, or null if the tag names no tool.
 */
fun String.getTagValue(): ToolPaywallType? {
    // Only one leading prefix is stripped, so "g_HUM" and "HUM" resolve alike, matched
    // case-insensitively against enum names.
    val tag = removePrefix(tagPrefix)
    return ReimagineTool.entries.firstOrNull {
        // CHANGE_GENRE gets no tool paywall, so those tags reach the packs paywall through
        // isChangeGenreTag instead.
        it != ReimagineTool.CHANGE_GENRE
                && it.name.equals(tag, ignoreCase = true)
    }?.let { ToolPaywallType.Reimagine(it) }
        ?: SeparationTool.entries.firstOrNull { it.name.equals(tag, ignoreCase = true) }?.let {
            // Separation tools are checked only when no reimagine tool matched, so a reimagine
            // name takes precedence.
            ToolPaywallType.Separation(it)
        }
}
// endregion

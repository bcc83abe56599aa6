/*
 * Shows a full-screen paywall chosen from the tag string and local state, starts purchases through
 * PaywallViewModel and closes itself through onDismiss. The tag is resolved once into tool
 * targets, a change-genre flag and video and benefit parameters, and a when chain then picks one
 * screen: a free-music popup, the post-purchase dialog, a backdrop sheet, a discount animation,
 * the tool paywall, the main paywall or a token screen. A successful purchase records the product
 * and tab and then calls confirmPurchase, which reports the product and tries to close. Closing
 * goes through handleDismiss, which is blocked while the post-purchase dialog, the backdrop sheet
 * or the discount dialog flag is set.
 */
package paywall2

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
import com.selnodex.models.SelnodexPaywallProduct
import com.zenmevia.aimusic.MainActivity
import com.zenmevia.aimusic.messaging.BaseStoreManager
import com.zenmevia.aimusic.ui.paywall.CustomPaywallParams
import com.zenmevia.aimusic.ui.paywall.token.TokenModels
import com.zenmevia.aimusic.ui.paywall.token.TokenModels.SubscriptionProduct
import com.zenmevia.aimusic.ui.paywall.token.TokenPlan
import com.quatezo.chatgpt.user_info.models.UserTokenInfo
import app.paywall.PaywallViewModel
import app.config.RemoteFlags
import paywall2.PaywallProducts.isIntroEligible
import ui.paywall.screens.PurchaseWithTrialTokenScreen as BackdropSheet
import ui.paywall.screens.DiscountAnimationScreen
import paywall.DismissDialog
import paywall.PaywallBenefit
import ui.paywall.screens.PaywallMainScreen
import ui.paywall.screens.TokenGenerateScreen
import paywall.ToolAction
import ui.paywall.screens.PaywallStudioScreen as ToolPaywallScreen
import premium.helper.PremiumHelper
import studio.ReimagineTool
import studio.SeparationTool
import com.zenmevia.aimusic.R
import app.ui.general.GlobalSongPopup
import app.util2.FirebaseHelper
import app.music.repository.StoreResult

/**
 * Stripped from the start of a tag before it is matched against tool names; removePrefix is
 * case-sensitive and leaves tags without this exact prefix unchanged.
 */
private val tagPrefix = "g_"

/**
 * Keyed by the exact, case-sensitive tag; a tag not listed falls back to the main paywall
 * parameters built in selectedPaywall.
 */
private val paywallParams = hashMapOf(
    "CREATE_DESCRIBE" to CustomPaywallParams(
        videoRes = R.raw.paywall_video_create_song,
        benefits = PaywallBenefit.basicPlanBenefits,
        productVideoRes = null
    ),
    "CREATE_LYRICS" to CustomPaywallParams(
        videoRes = R.raw.paywall_video_create_song,
        benefits = PaywallBenefit.basicPlanBenefits,
        productVideoRes = null
    ),
    "CREATE_IMAGE" to CustomPaywallParams(
        videoRes = R.raw.paywall_video_create_song,
        benefits = PaywallBenefit.basicPlanBenefits,
        productVideoRes = null
    ),
    "AI_COVER" to CustomPaywallParams(
        videoRes = R.raw.paywall_video_ai_cover,
        benefits = PaywallBenefit.voicePlanBenefits,
        productVideoRes = null
    ),
    "HUM" to CustomPaywallParams(
        videoRes = R.raw.paywall_video_hum,
        benefits = PaywallBenefit.musicPlanBenefits,
        productVideoRes = R.drawable.video_preview_hum
    ),
    "VIDEO_CLIP" to CustomPaywallParams(
        videoRes = R.raw.paywall_video_video_clip,
        benefits = PaywallBenefit.visualPlanBenefits,
        productVideoRes = R.drawable.video_preview_video_clip
    ),
    "VOCAL_REMOVAL" to CustomPaywallParams(
        videoRes = R.raw.paywall_video_vocal_remover,
        benefits = PaywallBenefit.proPlanBenefits,
        productVideoRes = R.drawable.studio_paywall_remove_vocal_placeholder
    ),
    "INSTRUMENT_EXTRACTION" to CustomPaywallParams(
        videoRes = R.raw.paywall_video_intrument_extractor,
        benefits = PaywallBenefit.proPlanBenefits,
        productVideoRes = R.drawable.studio_paywall_extract_instrument_placeholder
    ),
    "STEM_SEPARATION" to CustomPaywallParams(
        videoRes = R.raw.paywall_video_split_stem,
        benefits = PaywallBenefit.proPlanBenefits,
        productVideoRes = R.drawable.studio_paywall_split_layer_placeholder
    )
)

@Composable
fun PaywallPage(
    activity: MainActivity,
    tag: String,
    onPurchaseSuccess: (SelnodexPaywallProduct?) -> Unit,
    onDismiss: () -> Unit,
    viewModel: PaywallViewModel = viewModel(),
    mainProducts: List<SelnodexPaywallProduct>?,
    tokenProducts: List<TokenModels.TokenProduct>,
    subscriptionPacks: List<SubscriptionProduct>,
    generationSubscriptionPacks: List<SubscriptionProduct>,
    info: UserTokenInfo?,
    tokenName: String?,
    tokenPlan: TokenPlan?,
    showLeadPopup: Boolean = true,
    showTrialPopup: Boolean = false
) {
    // While true, the backdrop sheet is shown and handleDismiss cannot close the page.
    var showExtraPaywall by remember { mutableStateOf(false) }
    var selectedProduct by remember { mutableStateOf<SelnodexPaywallProduct?>(null) }
    // Set false when a purchase starts and back to true by onPurchaseFinished, so buttons stay
    // disabled for the whole attempt.
    var isPurchaseEnabled by remember { mutableStateOf(true) }

    val notificationManager = RemoteFlags.getInstance(activity)
    // Passed to the token screens as isDiscounted.
    val hasSubscribed = notificationManager.isPremium("silver_or_trial_purchased")

    val isDialogVisible = remember { mutableStateOf(false) }
    // Once true, the outer when skips the paywall branch and falls through to the final token
    // paywall.
    val isPurchaseModalShow = remember { mutableStateOf(false) }

    // All three depend only on the tag, so they are recomputed only when the tag changes.
    val toolTarget = remember(tag) { tag.resolveGenrePaywallTarget() }
    val isChangeGenre = remember(tag) { tag.isChangeGenreTag() }
    val studioTarget = remember(tag) { tag.resolveTokenPaywallTarget() }

    val showAfterPurchaseDialog = remember { mutableStateOf(false) }
    val isLoading = viewModel.discountState.collectAsStateWithLifecycle()
    // Tab of the last successful purchase; only MAIN lets the post-purchase dialog or the discount
    // animation show.
    val purchasedPaywallTabType = remember { mutableStateOf<PaywallProducts.PaywallTab?>(null) }

    val hasSubscription = viewModel.hasSubscription
    // These two view model values choose between the tool, main and token paywalls below.
    val showOnboardingTokens = viewModel.shouldShowPaywall

    // Example: tag "HUM" gets the hum video and music benefits, while an unlisted tag such as
    // "settings" gets the main paywall video with pro benefits.
    val selectedPaywall = remember(tag) {
        mutableStateOf(
            paywallParams[tag] ?: CustomPaywallParams(
                videoRes = R.raw.main_paywall_video,
                benefits = PaywallBenefit.proPlanBenefits,
                productVideoRes = R.drawable.main_paywall_video_placeholder
            )
        )
    }

    // Runs once per tag value, updating the premium attribute and logging "paywall_<tag>_seen".
    LaunchedEffect(tag) {
        PremiumHelper.updateAttributeWithTag(tag)
        trackPaywallEvent(tag, "seen")
    }

    // Closes the page unless a dialog or sheet is still open
    val handleDismiss = {
        if (!showAfterPurchaseDialog.value && !showExtraPaywall && !isDialogVisible.value) {
            // The dismissed event is logged only when the page really closes, not when a guard
            // blocks it.
            onDismiss()
            trackPaywallEvent(tag, "dismissed")
        }
    }

    // Reads selectedProduct at call time, so callers must store the product first; with no
    // selection nothing is reported and the page stays.
    val confirmPurchase: () -> Unit = {
        val product = selectedProduct
        if (product != null) {
            onPurchaseSuccess(product)
            handleDismiss()
        }
    }

    // Handed to every restore call; it reports a null product and then tries to close.
    val cancelPurchase = {
        onPurchaseSuccess(null)
        handleDismiss()
    }

    // Re-enables the purchase buttons when a purchase attempt ends
    val onPurchaseFinished: (String) -> Unit = { isPurchaseEnabled = true }

    // For one-time products; its success path leaves showAfterPurchaseDialog alone, so with every
    // guard clear the page closes after reporting.
    val purchaseProduct: (SelnodexPaywallProduct, PaywallProducts.PaywallTab) -> Unit = { product, paywallCategory ->
        isPurchaseEnabled = false
        viewModel.purchaseProduct(
            activity,
            product,
            {
                // Set before confirmPurchase, which reads the state back; in the other order it
                // would report the previous selection.
                selectedProduct = product
                purchasedPaywallTabType.value = paywallCategory
                confirmPurchase()
            },
            onPurchaseFinished,
            tag
        )
    }

    // For subscriptions; success also reloads products and may hold the page open for the
    // post-purchase dialog.
    val purchaseSubscription: (SelnodexPaywallProduct, PaywallProducts.PaywallTab) -> Unit = { product, paywallCategory ->
        isPurchaseEnabled = false
        viewModel.startPurchase(
            activity,
            product,
            {
                purchasedPaywallTabType.value = paywallCategory
                // Example: a MAIN purchase sets this true, so the handleDismiss inside
                // confirmPurchase is blocked and DismissDialog shows; a STUDIO purchase sets it
                // false and the page closes.
                showAfterPurchaseDialog.value = purchasedPaywallTabType.value == PaywallProducts.PaywallTab.MAIN
                selectedProduct = product
                viewModel.loadProducts()
                confirmPurchase()
            },
            onPurchaseFinished,
            tag
        )
    }

    // Back follows the same guards, so it does nothing while a dialog or sheet is open.
    BackHandler(onBack = handleDismiss)

    // Zero insets mean the scaffold itself adds no system-bar padding.
    Scaffold(contentWindowInsets = WindowInsets(0, 0, 0, 0)) { scaffoldPadding ->

        Box(
            modifier = Modifier
                .padding(scaffoldPadding)
        ) {
            // The first true branch wins, so a post-purchase dialog, backdrop sheet or discount
            // animation replaces the paywall until it is cleared.
            when {
                // When showLeadPopup is false, this popup replaces every other branch; only its
                // dismiss callback does anything.
                !showLeadPopup -> {
                    GlobalSongPopup(
                        StoreResult.IsFreeResult(BaseStoreManager.MediaType.MUSIC),
                        handleDismiss,
                        {},
                        {}
                    )
                }

                (purchasedPaywallTabType.value == PaywallProducts.PaywallTab.MAIN && showAfterPurchaseDialog.value) -> {
                    DismissDialog(
                        {
                            // Clearing the flag first lets handleDismiss pass its guard and close
                            // the page.
                            showAfterPurchaseDialog.value = false
                            handleDismiss()
                        },
                        {
                            showAfterPurchaseDialog.value = false
                            // A null selection or a product that is not intro-eligible gives
                            // false, so the page closes; an eligible product opens the backdrop
                            // sheet, which blocks handleDismiss.
                            showExtraPaywall = selectedProduct?.isIntroEligible() ?: false
                            handleDismiss()
                        }
                    )
                }

                showExtraPaywall -> {
                    BackdropSheet(
                        {
                            // The flag is cleared before handleDismiss, otherwise its guard would
                            // keep the page open.
                            showExtraPaywall = false
                            handleDismiss()
                        }
                    )
                }

                (purchasedPaywallTabType.value == PaywallProducts.PaywallTab.MAIN && isDialogVisible.value) -> {
                    // Shows only after a MAIN purchase while isDialogVisible is true.
                    DiscountAnimationScreen(
                        {
                            isDialogVisible.value = false
                            // Setting isPurchaseModalShow sends the next composition to the final
                            // token paywall.
                            isPurchaseModalShow.value = true
                        }
                    )
                }

                (!isPurchaseModalShow.value && tag != "pt_cut_music" && tag != "explore_top_bar") -> {
                    // The tags app_open and onboarding go to the generation-pack token screen in
                    // the else branch while showOnboardingTokens is true; every other tag reaches
                    // the inner when.
                    if ((tag != "app_open" && tag != "onboarding") || !showOnboardingTokens) {
                        when {
                            (!hasSubscription && studioTarget != null) || toolTarget != null -> {
                                // Tool paywall: reached when the tag names a genre tool, or a
                                // separation tool for a user without a subscription; null prices
                                // are dropped.
                                val toolProductList = viewModel.priceState.collectAsStateWithLifecycle().value.filterNotNull()

                                // Applies the tag's promo code once per tag value.
                                LaunchedEffect(tag) {
                                    viewModel.applyPromoCode(tag)
                                }

                                // Keeps the selection within the loaded tool products
                                LaunchedEffect(toolProductList) {
                                    // Example: if the loaded products are A, B and C and the
                                    // selected product's id matches none of them, C becomes
                                    // selected; an empty list clears the selection.
                                    if (toolProductList.none { it.vendorProductId == selectedProduct?.vendorProductId }) {
                                        selectedProduct = toolProductList.lastOrNull()
                                    }
                                }

                                // The !! holds because a null toolTarget means this branch was
                                // entered through a non-null studioTarget; closing goes straight
                                // to onDismiss, so the dialog guards and the dismissed event are
                                // skipped.
                                ToolPaywallScreen(
                                    (toolTarget ?: studioTarget)!!,
                                    toolProductList,
                                    selectedProduct,
                                    PaddingValues(0.dp),
                                    isPurchaseEnabled && toolProductList.isNotEmpty(),
                                    onDismiss,
                                    { purchaseSubscription(it, PaywallProducts.PaywallTab.STUDIO) },
                                    { product ->
                                        selectedProduct = product
                                        // The selection is stored before buying so the screen
                                        // shows the chosen product during the attempt.
                                        purchaseProduct(product, PaywallProducts.PaywallTab.STUDIO)
                                    },
                                    { viewModel.restorePurchases(activity, cancelPurchase) },
                                    { product -> selectedProduct = product }
                                )
                            }

                            // Reached only without a subscription and without any tool target.
                            !hasSubscription -> {
                                val params = selectedPaywall.value
                                // With nothing selected, the first main product is shown, but
                                // selectedProduct stays null until the user picks one.
                                val product = selectedProduct ?: mainProducts?.firstOrNull()

                                PaywallMainScreen(
                                    showTrialPopup,
                                    mainProducts,
                                    product,
                                    PaddingValues(0.dp),
                                    handleDismiss,
                                    { purchaseSubscription(it, PaywallProducts.PaywallTab.MAIN) },
                                    { selected -> selectedProduct = selected },
                                    { selected ->
                                        purchasedPaywallTabType.value = PaywallProducts.PaywallTab.MAIN
                                        // Always true here because the tab was just set to MAIN,
                                        // so the confirmPurchase below cannot close the page and
                                        // the post-purchase dialog appears.
                                        showAfterPurchaseDialog.value =
                                            purchasedPaywallTabType.value == PaywallProducts.PaywallTab.MAIN
                                        selectedProduct = selected
                                        viewModel.loadProducts()
                                        confirmPurchase()
                                    },
                                    { viewModel.restorePurchases(activity, cancelPurchase) },
                                    isPurchaseEnabled,
                                    params
                                )
                            }

                            (tag != "topbar_token" && tag != "video_result") -> {
                                // The tag must equal an entry name exactly, case included; this
                                // branch is only reached with a subscription, since the branch
                                // above takes every user without one.
                                val storeType = BaseStoreManager.MediaType.entries.firstOrNull { it.name == tag }
                                // A tag matching no store type, change genre, separation tool,
                                // "settings" or "home_banner" has no paywall here, so the page
                                // closes during composition.
                                if (storeType == null && !isChangeGenre && studioTarget == null &&
                                    tag != "settings" && tag != "home_banner"
                                ) {
                                    // No paywall belongs to this tag
                                    handleDismiss()
                                } else {
                                    // With nothing selected, the first entry of subscriptionPacks
                                    // is shown as the product, or null if that list is empty.
                                    val product = selectedProduct ?: subscriptionPacks.firstOrNull()?.selnodexProduct

                                    // Only the "settings" tag gets the animated screen; purchases
                                    // are recorded under the TOKEN tab.
                                    TokenGenerateScreen(
                                        tokenProducts = tokenProducts,
                                        isSelnodexLoading = isPurchaseEnabled,
                                        subscriptionPacks = generationSubscriptionPacks,
                                        product = product,
                                        onProductSelected = { selected -> selectedProduct = selected },
                                        onPurchase = { purchaseSubscription(it, PaywallProducts.PaywallTab.TOKEN) },
                                        onTokenPurchased = { selected ->
                                            selectedProduct = selected
                                            purchaseProduct(selected, PaywallProducts.PaywallTab.TOKEN)
                                        },
                                        onRestore = { viewModel.restorePurchases(activity, cancelPurchase) },
                                        onDismiss = handleDismiss,
                                        isDiscounted = hasSubscribed,
                                        isAnimated = tag == "settings",
                                        isLoading = isLoading.value
                                    )
                                }
                            }

                            else -> {
                                // The token paywall: the packs and tokens screen, opened on its tokens page. It has no
                                // balance header, so info, tokenName and tokenPlan are not shown.
                                TokenGenerateScreen(
                                    contentPadding = PaddingValues(0.dp),
                                    tokenProducts = tokenProducts,
                                    isSelnodexLoading = isPurchaseEnabled,
                                    subscriptionPacks = subscriptionPacks,
                                    product = selectedProduct,
                                    onProductSelected = { product -> selectedProduct = product },
                                    onPurchase = { purchaseSubscription(it, PaywallProducts.PaywallTab.INFO) },
                                    onTokenPurchased = { product ->
                                        selectedProduct = product
                                        purchaseProduct(product, PaywallProducts.PaywallTab.INFO)
                                    },
                                    onRestore = { viewModel.restorePurchases(activity, cancelPurchase) },
                                    onDismiss = handleDismiss,
                                    isDiscounted = hasSubscribed,
                                    isAnimated = true,
                                    isLoading = isLoading.value
                                )
                            }
                        }
                    } else {
                        // Same default product as the generation screen above: the first
                        // subscription pack, or null.
                        val product = selectedProduct ?: subscriptionPacks.firstOrNull()?.selnodexProduct

                        // Onboarding token screen for app_open and onboarding, shown without
                        // animation.
                        TokenGenerateScreen(
                            contentPadding = PaddingValues(0.dp),
                            tokenProducts = tokenProducts,
                            isSelnodexLoading = isPurchaseEnabled,
                            subscriptionPacks = generationSubscriptionPacks,
                            product = product,
                            onProductSelected = { selected -> selectedProduct = selected },
                            onPurchase = { purchaseSubscription(it, PaywallProducts.PaywallTab.TOKEN) },
                            onTokenPurchased = { selected ->
                                selectedProduct = selected
                                purchaseProduct(selected, PaywallProducts.PaywallTab.TOKEN)
                            },
                            onRestore = { viewModel.restorePurchases(activity, cancelPurchase) },
                            onDismiss = handleDismiss,
                            isDiscounted = hasSubscribed,
                            isAnimated = false,
                            isLoading = isLoading.value
                        )
                    }
                }

                else -> {
                    // The token paywall: the packs and tokens screen, opened on its tokens page. It has no
                    // balance header, so info, tokenName and tokenPlan are not shown.
                    TokenGenerateScreen(
                        contentPadding = PaddingValues(0.dp),
                        tokenProducts = tokenProducts,
                        isSelnodexLoading = isPurchaseEnabled,
                        subscriptionPacks = subscriptionPacks,
                        product = selectedProduct,
                        onProductSelected = { product -> selectedProduct = product },
                        onPurchase = { purchaseSubscription(it, PaywallProducts.PaywallTab.INFO) },
                        onTokenPurchased = { product ->
                            selectedProduct = product
                            purchaseProduct(product, PaywallProducts.PaywallTab.INFO)
                        },
                        onRestore = { viewModel.restorePurchases(activity, cancelPurchase) },
                        onDismiss = handleDismiss,
                        isDiscounted = hasSubscribed,
                        isAnimated = true,
                        isLoading = isLoading.value
                    )
                }
            }
        }
    }
}

/**
 * Matches the tag, without its prefix and ignoring case, against ReimagineTool names; CHANGE_GENRE
 * is excluded, so "g_change_genre" gives null here and is recognised by isChangeGenreTag.
 */
fun String.resolveGenrePaywallTarget(): ToolAction? {
    val toolName = removePrefix(tagPrefix)
    val tool = ReimagineTool.entries.firstOrNull { tool ->
        tool != ReimagineTool.CHANGE_GENRE && tool.name.equals(toolName, ignoreCase = true)
    }

    // No matching tool gives null, which keeps the page out of the tool paywall unless a
    // separation target applies.
    return tool?.let { ToolAction.Reimagine(it) }
}

/**
 * Matches the tag against SeparationTool names ignoring case; the tool paywall uses this target
 * only for users without a subscription.
 */
fun String.resolveTokenPaywallTarget(): ToolAction? {
    val toolName = removePrefix(tagPrefix)
    val tool = SeparationTool.entries.firstOrNull { tool ->
        tool.name.equals(toolName, ignoreCase = true)
    }

    return tool?.let { ToolAction.Separation(it) }
}

private fun String.isChangeGenreTag(): Boolean {
    // True for "CHANGE_GENRE" or "g_change_genre" in any case; this lets the subscribed token
    // screen stay open for that tag instead of closing.
    return "CHANGE_GENRE".equals(this.removePrefix(tagPrefix), ignoreCase = true)
}

fun trackPaywallEvent(tag: String, action: String) {
    val paywallTypeKey = tag.lowercase()
    // Example: tag "HUM" with action "seen" logs "paywall_hum_seen"; only the tag is lowercased,
    // and the action is used as given.
    FirebaseHelper.logEvent("paywall_${paywallTypeKey}_$action")
}

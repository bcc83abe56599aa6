/*
 * Renders a two-page paywall in Compose, with subscription packs on page 0 and token packs on page
 * 1. TokenGenerateScreen owns the pager state and derives the header resources and a fade value
 * from the current page. It provides a scaled density and hands everything to
 * TokenGenerateContent, which stacks the header, background, title, PagerScreen, renewal note,
 * continue button, footer links and close icon. The selected product is not held here: PagerScreen
 * and the item rows report picks through onProductSelected, and the caller passes the choice back
 * as `product`. The continue button then routes that product by the current page.
 */
package ui.paywall.screens

import android.content.Context
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selnodex.models.SelnodexPaywallProduct
import com.zenmevia.aimusic.R
import com.zenmevia.aimusic.ui.paywall.token.TokenModels.SubscriptionProduct
import com.zenmevia.aimusic.ui.paywall.token.TokenModels.TokenProduct
import app.ui.theme.rememberScaledDensity
import kotlinx.coroutines.launch
import app.paywall.PaywallProducts
import app.paywall.components.PaywallContinueButton
import app.paywall.components.tokenColumnItem
import paywall.items.subscriptionColumnProductItem
import paywall.items.tokenRowItem
import app.util.FirebaseAuthHelper
import app.util.NumberFormatter.formatNumber
import java.math.BigDecimal

// The tab row and the selected tab behind the two page titles
private val TabRowBackground = Color.White.copy(alpha = 0.12f)
private val TabSelectedBackground = Color(0xFF7CE236).copy(alpha = 0.32f)

/**
 * Shows the tab switcher above a two-page pager. On every page change it selects a default product
 * for that page and logs a screen view. Page 0 lists subscription packs in a LazyColumn and
 * records that list's measured height. Page 1 lays the token products out side by side in one Row,
 * which, when not discounted, animates toward the height page 0 measured so both pages look the
 * same size.
 */
@Composable
fun PagerScreen(
    modifier: Modifier = Modifier,
    context: Context,
    tabs: List<String>,
    pagerState: PagerState,
    subscriptionPacks: List<SubscriptionProduct>,
    tokenProducts: List<TokenProduct>,
    product: SelnodexPaywallProduct? = null,
    onProductSelected: (SelnodexPaywallProduct) -> Unit,
    isDiscounted: Boolean
) {
    // Read from the composition, so inside TokenGenerateScreen this is the scaled density it
    // provides, and the pixel-to-dp conversion below uses it.
    val density = LocalDensity.current
    // Height of page 0's list in pixels; 0 means it has not been measured yet.
    var pageHeight by remember { mutableIntStateOf(0) }

    // Định nghĩa biến rowHeight: chiều cao đo được của trang 1, mặc định 300.dp
    val rowHeight by remember(density, pageHeight) {
        // Converts the stored pixels to dp. For example, 900 px at density 3 gives 300.dp. Until
        // page 0 has reported a positive height, the row falls back to 300.dp.
        derivedStateOf {
            if (pageHeight > 0) with(density) { pageHeight.toDp() } else 300.dp
        }
    }

    // Only a change of currentPage restarts this effect, and each run overwrites whatever the user
    // picked on the other page.
    LaunchedEffect(pagerState.currentPage) {
        // Lấy sản phẩm mặc định dựa trên kích thước danh sách
        var defaultProduct: SelnodexPaywallProduct? =
            if (tokenProducts.isNotEmpty() && tokenProducts.size >= 2) tokenProducts[1].selnodexProduct else null
        // On page 0 the first subscription pack wins. If there are no packs, page 0 falls back to
        // the token default, so empty packs with three tokens selects tokenProducts[1].
        val firstPack = subscriptionPacks.firstOrNull()
        if (pagerState.currentPage == 0 && firstPack != null) {
            defaultProduct = firstPack.selnodexProduct
        }
        // When no default exists, for example page 1 with a single token, no callback fires and
        // the previous selection stays.
        if (defaultProduct != null) {
            onProductSelected(defaultProduct)
        }

        if (pagerState.currentPage == 0) {
            FirebaseAuthHelper.logScreenView("paywall_generate_subscription_packs")
        } else {
            FirebaseAuthHelper.logScreenView("paywall_generate_token_packs")
        }
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CustomTabs(tabs, pagerState)
        // Pages are switched only through the tabs
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(vertical = PagerDimens.verticalPadding),
            pageSize = PageSize.Fill,
            verticalAlignment = Alignment.Top,
            userScrollEnabled = false
        ) { page ->
            if (page == 0) {
                // PAGE 1: SUBSCRIPTION PACKS
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onSizeChanged { size ->
                            val measuredHeight = size.height
                            // A zero height is ignored, so a collapsed measurement never resets
                            // the row to its 300.dp fallback. Equal heights are skipped to avoid a
                            // redundant state write.
                            if (measuredHeight > 0 && measuredHeight != pageHeight) {
                                pageHeight = measuredHeight
                            }
                        },
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Keys must be unique within the list, so two packs sharing a vendorProductId
                    // would break the LazyColumn.
                    items(
                        subscriptionPacks,
                        key = { it.selnodexProduct.vendorProductId }
                    ) { item ->
                        // Khai báo các biến dựa trên item
                        val localizedString = item.selnodexProduct.price.localizedString
                        val vendorProductId = item.selnodexProduct.vendorProductId
                        // A row is selected only when its id matches the current product; a null
                        // product leaves every row unselected.
                        val isSelected = vendorProductId == product?.vendorProductId
                        // The token count text is built with the Context passed in from
                        // TokenGenerateContent.
                        val tokenText = item.tokenInfo.tokenCountText(context)
                        subscriptionColumnProductItem(
                            iconRes = item.accessLevel.iconRes,
                            featureRes = item.accessLevel.titleRes,
                            priceText = localizedString,
                            tokenCount = tokenText,
                            selected = isSelected,
                        ) {
                            onProductSelected(item.selnodexProduct)
                        }
                    }
                }
            } else if (page == 1) {
                // Animates toward rowHeight, so the token row grows or shrinks smoothly once page
                // 0's height arrives.
                val tokenRowHeight by animateDpAsState(rowHeight, label = "tokenRowHeight")
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // In the discounted layout an extra tokenColumnItem sits above the token row.
                    if (isDiscounted) {
                        tokenColumnItem()
                    }
                    // PAGE 2: TOKENS
                    Row(
                        modifier = if (!isDiscounted) {
                            // Without a discount, the row's height follows the animated page 0
                            // height but never drops below 120.dp. With a discount, the row only
                            // fills the width and takes its height from its content.
                            Modifier
                                .heightIn(min = 120.dp)
                                .height(tokenRowHeight)
                        } else {
                            Modifier.fillMaxWidth()
                        },
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        tokenProducts.forEach {
                            // The crossed-out price is twice the current amount. For example, an
                            // amount of 4.99 gives 9.98, which is then passed through formatNumber
                            // and prefixed with the currency symbol.
                            val discountAmount = if (isDiscounted) {
                                it.selnodexProduct.price.amount.multiply(BigDecimal(2))
                            } else {
                                null
                            }
                            // weight(1f) gives every token product an equal share of the row
                            // width. The count is passed to highlightText as both the text and the
                            // only part to highlight.
                            tokenRowItem(
                                modifier = Modifier.weight(1f),
                                tokenCount = it.tokenCount.formatNumber().let { count -> PaywallProducts.highlightText(count, arrayOf(count)) },
                                priceText = it.selnodexProduct.price.localizedString,
                                selected = product?.vendorProductId == it.selnodexProduct.vendorProductId,
                                discountVisible = it.selnodexProduct.vendorProductId == "creditpack2.gallador.ai.music" &&
                                        product?.vendorProductId == "creditpack2.gallador.ai.music",
                                onTokenProductSelected = {
                                    onProductSelected(it.selnodexProduct)
                                },
                                discountPrice = if (isDiscounted) {
                                    "${it.selnodexProduct.price.currencySymbol}${discountAmount?.formatNumber()}"
                                } else {
                                    null
                                },
                            )
                        }
                    }
                    LazyRow {
                        items(
                            tokenProducts,
                            key = { it.selnodexProduct.vendorProductId }
                        ) { }
                    }
                }
                // END PAGE 2
            }
        }
    }
}


/**
 * Entry point for the paywall. It builds the two tab titles from string resources, creates a pager
 * whose page count is the number of tabs, and chooses the start page from isAnimated. It derives
 * the header resources and a fade value from the current page, then renders TokenGenerateContent
 * under a scaled LocalDensity.
 */
@Composable
fun TokenGenerateScreen(
    contentPadding: PaddingValues = PaddingValues(0.dp),
    tokenProducts: List<TokenProduct>,
    isSelnodexLoading: Boolean = true,
    subscriptionPacks: List<SubscriptionProduct>,
    product: SelnodexPaywallProduct? = null,
    onProductSelected: (SelnodexPaywallProduct) -> Unit = {},
    onPurchase: (SelnodexPaywallProduct) -> Unit = {},
    onTokenPurchased: (SelnodexPaywallProduct) -> Unit = {},
    onRestore: () -> Unit = {},
    onDismiss: () -> Unit = {},
    isDiscounted: Boolean,
    isAnimated: Boolean = false,
    isLoading: Boolean
) {
    val tabs = listOf(
        stringResource(R.string.subscription2),
        stringResource(R.string.tokens)
    )
    // isAnimated opens the tokens page first
    val pagerState = rememberPagerState(initialPage = if (isAnimated) 1 else 0, pageCount = tabs::size)
    // Remembered per page, so the pair is rebuilt only when the page changes. The first value is a
    // raw resource and the second a drawable, both passed to PaywallHeader.
    val textPaywall = remember(pagerState.currentPage) {
        if (pagerState.currentPage == 0) Pair(R.raw.paywall_generate_pack, R.drawable.premium_audio_token)
        else Pair(R.raw.paywall_generate_token, R.drawable.paywall_generate_token_img)
    }

    // Runs from 1 on page 0 to 0 on page 1. It fades the auto-renewal note without removing it
    // from the layout, so the content below does not shift.
    val animatedAlpha by animateFloatAsState(
        targetValue = if (pagerState.currentPage == 0) 1f else 0f,
        label = "fade"
    )

    // Everything below, including dp sizes in PagerScreen and CustomTabs, is measured with this
    // density instead of the one from the host.
    val density = rememberScaledDensity()
    CompositionLocalProvider(LocalDensity provides density) {
        TokenGenerateContent(
            textPaywall,
            animatedAlpha,
            tabs,
            pagerState,
            tokenProducts,
            subscriptionPacks,
            product,
            isDiscounted,
            isLoading,
            isSelnodexLoading,
            onProductSelected,
            onPurchase,
            onRestore,
            onDismiss,
            onTokenPurchased,
            contentPadding
        )
    }
}

/**
 * Lays the paywall out in a Box whose children are drawn in declaration order: the header over the
 * top half, a full-size background image, the bottom-aligned content column and, last, the close
 * icon. Because the icon comes last it is drawn on top of the others and stays tappable.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun TokenGenerateContent(
    textPaywall: Pair<Int, Int?>,
    animatedAlpha: Float,
    tabs: List<String>,
    pagerState: PagerState,
    tokenProducts: List<TokenProduct>,
    subscriptionPacks: List<SubscriptionProduct>,
    product: SelnodexPaywallProduct?,
    isDiscounted: Boolean,
    isLoading: Boolean,
    isSelnodexLoading: Boolean,
    onProductSelected: (SelnodexPaywallProduct) -> Unit,
    onPurchase: (SelnodexPaywallProduct) -> Unit,
    onRestore: () -> Unit,
    onDismiss: () -> Unit,
    onTokenPurchased: (SelnodexPaywallProduct) -> Unit,
    contentPadding: PaddingValues
) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(contentPadding)
    ) {
        // Takes half the Box height at the top. The background image declared next is drawn over
        // it.
        PaywallHeader(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.5f)
                .align(Alignment.TopCenter),
            textPaywall.first,
            textPaywall.second
        )
        // FillBounds stretches the image to the full Box size, ignoring its aspect ratio.
        Image(
            painter = painterResource(R.drawable.paywall_main_bottom_bg),
            contentDescription = "Background",
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.BottomCenter),
            contentScale = ContentScale.FillBounds
        )
        // Bottom-aligned with no bottom padding, so it grows upward from the lower edge over the
        // header and background.
        Column(
            modifier = Modifier
                .padding(
                    start = PaywallDimens.spacing,
                    top = PaywallDimens.spacing,
                    end = PaywallDimens.spacing
                )
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.spacedBy(PaywallDimens.spacing)
        ) {
            Text(
                stringResource(R.string.upgrade_your_plan),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.displayLarge
            )
            // The selection stays with the caller: PagerScreen only reports picks through
            // onProductSelected and shows whatever product comes back.
            PagerScreen(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                context = context,
                tabs = tabs,
                pagerState = pagerState,
                subscriptionPacks = subscriptionPacks,
                tokenProducts = tokenProducts,
                product = product,
                onProductSelected = onProductSelected,
                isDiscounted = isDiscounted
            )
            // Only visible on the subscription page
            Text(
                stringResource(R.string.auto_renewable),
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(animatedAlpha),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall
            )
            PaywallContinueButton(
                buttonTextRes = stringResource(R.string.continue_btn),
                enabled = product != null && isSelnodexLoading && isLoading,
                cornerRadius = 0.dp,
                playAnimation = true
            ) {
                // The purchase callback follows the visible page: page 0 goes to onPurchase, page
                // 1 to onTokenPurchased. A click with no product does nothing.
                if (product != null) {
                    when ((pagerState.currentPage)) {
                        0 -> {
                            onPurchase(product)
                        }
                        1 -> {
                            onTokenPurchased(product)
                        }
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    stringResource(R.string.terms_of_use),
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            // The URL comes from a string resource and is opened through
                            // PaywallProducts.openUrl with this Context.
                            PaywallProducts.openUrl(context.getString(R.string.terms_and_conditions_link), context)
                        }
                        .basicMarquee(iterations = Int.MAX_VALUE),
                    color = MaterialTheme.colorScheme.surface,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall
                )

                Text(
                    stringResource(R.string.privacy_policy),
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            PaywallProducts.openUrl(context.getString(R.string.privacy_policy_link), context)
                        }
                        .basicMarquee(iterations = Int.MAX_VALUE),
                    color = MaterialTheme.colorScheme.surface,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall
                )
                // Each footer label takes a third of the row and scrolls with an endless marquee
                // when its single line does not fit.
                Text(
                    stringResource(R.string.restore_purchase),
                    modifier = Modifier
                        .weight(1f)
                        .clickable { onRestore() }
                        .basicMarquee(iterations = Int.MAX_VALUE),
                    color = MaterialTheme.colorScheme.surface,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        // Padding before clickable offsets the icon from the corner; padding after it enlarges the
        // touch area around the image.
        Image(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "Close",
            modifier = Modifier
                .padding(start = PaywallDimens.iconPadding, top = PaywallDimens.topPadding)
                .clickable(onClick = onDismiss)
                .padding(PaywallDimens.iconPadding)
        )
    }
}

/**
 * Draws a pill-shaped tab row whose highlighted tab follows pagerState.currentPage. Clicking any
 * tab animates the pager to the other page, so this row is the only control that moves the pager.
 */
@Composable
fun CustomTabs(tabs: List<String>, pagerState: PagerState) {
    // The scope is tied to this composable, so a page animation still running is cancelled if the
    // tabs leave the composition.
    val scope = rememberCoroutineScope()
    // IntrinsicSize.Max combined with weight(1f) on each tab makes every tab as wide as the widest
    // title.
    Row(
        modifier = Modifier
            .width(IntrinsicSize.Max)
            .background(TabRowBackground, RoundedCornerShape(24.dp))
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        tabs.forEachIndexed { index, title ->
            Box(
                modifier = Modifier
                    .weight(1f)
                    .background(
                        if (pagerState.currentPage == index) TabSelectedBackground else Color.Transparent,
                        RoundedCornerShape(24.dp)
                    )
                    .clickable {
                        // Any tab click toggles between the two pages
                        scope.launch {
                            // The target depends on the current page, not the tapped index.
                            // Tapping the tab that is already highlighted therefore still moves to
                            // the other page, and any page other than 0 or 1 is left unchanged.
                            when (pagerState.currentPage) {
                                0 -> pagerState.animateScrollToPage(1)
                                1 -> pagerState.animateScrollToPage(0)
                            }
                        }
                    }
                    .padding(horizontal = 24.dp, vertical = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = title,
                    color = Color.White,
                    style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold)
                )
            }
        }
    }
}

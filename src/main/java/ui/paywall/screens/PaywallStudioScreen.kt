/*
 * Renders the paywall for one studio tool: a looping hero video or still image behind a darkening
 * gradient, and a bottom-aligned scrolling list with an unlock pill, a title, one card per item, a
 * continue button, a renewal note and footer links. PaywallStudioScreen turns the ToolAction into
 * a StudioPaywallUi, builds two fixed plans from it, pairs them with the given products (or with
 * preview prices when there are none) and keeps the chosen id in saveable state. Card taps and the
 * automatic default choice are reported through onProductSelected, and continue hands the selected
 * product to onToolClick or onProClick by its vendor id. The hero media owns one ExoPlayer per
 * video resource and releases it when its effect is disposed.
 */
package ui.paywall.screens

import android.view.ViewGroup
import studio.ReimagineTool
import studio.SeparationTool
import paywall.ToolAction
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.paywall.PaywallProducts
import app.paywall.components.PaywallContinueButton
import com.zenmevia.aimusic.R
import app.resources.StringIds
import app.ui.theme.rememberScaledDensity
import com.selnodex.models.SelnodexPaywallProduct
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyItemScope

/**
 * Start and end stops of the green gradient shared by the unlock pill's lock circle, the header
 * subtitle and the discount badge.
 */
private val gradientStartColor = Color(0xFF73D190)
private val gradientEndColor = Color(0xFFD4FE78)
private val gradientBrush = Brush.horizontalGradient(listOf(gradientStartColor, gradientEndColor))
/**
 * Kept 92% opaque so the hero video shows faintly through each product card.
 */
private val cardBackgroundColor = Color(0xFF161616).copy(alpha = 0.92f)
/**
 * Unselected cards get this faint white border and the selected card gets the green one on the
 * next line, so the border color is the only mark of selection.
 */
private val cardBorderColor = Color.White.copy(alpha = 0.12f)
private val selectedCardBorderColor = Color(0xFF7CE236)
private val secondaryTextColor = Color.White.copy(alpha = 0.62f)
private val highlightColor = Color(0xFFF5E77A)
private val badgeTextColor = Color(0xFFFFCD4A)
private val highlightBrush = Brush.horizontalGradient(
    listOf(
        Color(0xFF3A301C).copy(alpha = 0.9f),
        Color(0xFF261F16).copy(alpha = 0.54f),
    ),
)

/**
 * Same green as gradientStartColor; the unlock pill draws its border with it at 34% alpha.
 */
private val unlockBorderColor = Color(0xFF73D190)

/**
 * Every parameter has a default, so a bare call draws the trim-song paywall with preview prices
 * and a disabled continue button. Callbacks split by intent: onProductSelected fires on card taps
 * and on the automatic default choice, while onToolClick and onProClick fire only from the
 * continue button.
 */
@Composable
fun PaywallStudioScreen(
    tool: ToolAction = ToolAction.Reimagine(ReimagineTool.TRIM_SONG),
    products: List<SelnodexPaywallProduct> = emptyList(),
    product: SelnodexPaywallProduct? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    continueEnabled: Boolean = true,
    onClose: () -> Unit = {},
    onProClick: (SelnodexPaywallProduct) -> Unit = {},
    onToolClick: (SelnodexPaywallProduct) -> Unit = {},
    onRestore: () -> Unit = {},
    onProductSelected: (SelnodexPaywallProduct) -> Unit = {},
) {
    // The UI model, the two plans and the product items are rebuilt on every composition; only the
    // selection is held in state.
    val studioUi = rememberStudioPaywallUi(tool)
    val plans = studioPaywallPlans(studioUi)
    val productItems = rememberStudioProductItems(products, plans)
    // Holds a vendor id, or a plan id when there are no products, through rememberSaveable so the
    // choice survives configuration change; it starts as the caller's product id or null.
    var selectedPlanId by rememberSaveable { mutableStateOf(product?.vendorProductId) }
    // Null when no item has the selected id, which keeps continue disabled and makes the continue
    // tap do nothing.
    val selectedItem = remember(productItems, selectedPlanId) {
        productItems.firstOrNull { it.id == selectedPlanId }
    }

    // Runs on entry and whenever products or product change, reconciling the selection with the
    // current list. A caller-supplied product that is in the list wins without a callback, since
    // the caller already chose it. Otherwise, if the current id matches nothing, the second item
    // becomes the default, or the first when only one exists, and it is reported through
    // onProductSelected. Example: products A and B, product null, nothing selected gives B and one
    // onProductSelected(B) call; with no products the full-access preview plan is picked and no
    // callback fires because its product is null.
    LaunchedEffect(products, product) {
        val targetProductId = product?.vendorProductId
        when {
            targetProductId != null && productItems.any { it.id == targetProductId } -> {
                selectedPlanId = targetProductId
            }

            productItems.isNotEmpty() -> {
                if (productItems.none { it.id == selectedPlanId }) {
                    // getOrNull(1) falls back to first() so a one-item list still gets a default;
                    // first() cannot throw because this branch requires a non-empty list.
                    val defaultItem = productItems.getOrNull(1) ?: productItems.first()
                    selectedPlanId = defaultItem.id
                    defaultItem.product?.let(onProductSelected)
                }
            }
        }
    }

    // All layout below measures dp and sp through the density from rememberScaledDensity instead
    // of the device density.
    CompositionLocalProvider(LocalDensity provides rememberScaledDensity()) {
        // Layers stack in call order: hero media at the back, the scrolling content over it, and
        // the close button last so it draws on top and gets taps first. contentPadding insets all
        // three layers.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .padding(contentPadding),
        ) {
            StudioPaywallHero(studioUi)
            // Continue is enabled only when the caller allows it and the selected item carries a
            // real product. On tap, the selected product's vendor id picks the route: the four
            // listed tool ids go to onToolClick and any other id goes to onProClick; with no
            // product selected the tap does nothing.
            StudioPaywallContent(
                studioUi = studioUi,
                plans = productItems,
                selectedId = selectedPlanId,
                continueEnabled = continueEnabled && selectedItem?.product != null,
                onProductSelected = { item ->
                    selectedPlanId = item.id
                    item.product?.let(onProductSelected)
                },
                onContinue = {
                    selectedItem?.product?.let { selectedProduct ->
                        when (selectedProduct.vendorProductId) {
                            "trim.gallador.ai", "convert.format.gallador.ai",
                            "adjust.speed.gallador.ai", "lyric.generator.gallador.ai",
                                -> onToolClick(selectedProduct)

                            else -> onProClick(selectedProduct)
                        }
                    }
                },
                onRestore = onRestore,
            )
            StudioCloseButton(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = CardDimens.sheetPadding, top = CardDimens.closeButtonTopPadding),
                onClose = onClose,
            )
        }
    }
}

/**
 * The overlay darkens from 8% black at the top, through 24% at 42% height and 82% at 64%, to solid
 * black at the bottom, so the bottom-aligned list reads against the video.
 */
@Composable
private fun StudioPaywallHero(
    studioUi: StudioPaywallUi,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        StudioPaywallMedia(
            heroVideoRes = studioUi.heroVideoRes,
            placeholderRes = studioUi.placeholderRes,
            modifier = Modifier.fillMaxSize(),
        )

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0f to Color.Black.copy(alpha = 0.08f),
                        0.42f to Color.Black.copy(alpha = 0.24f),
                        0.64f to Color.Black.copy(alpha = 0.82f),
                        1f to Color.Black,
                    ),
                ),
        )
    }
}

/**
 * In the preview tool, or when the tool has no video, this draws only the cropped placeholder and
 * returns before any player exists. Otherwise one ExoPlayer plays the raw resource in a loop under
 * a placeholder that fades out once playback starts, with a bottom background image drawn over
 * both.
 */
@Composable
internal fun StudioPaywallMedia(
    heroVideoRes: Int?,
    placeholderRes: Int,
    modifier: Modifier = Modifier,
) {
    val isPreview = LocalInspectionMode.current
    if (isPreview || heroVideoRes == null) {
        Image(
            painter = painterResource(placeholderRes),
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Crop,
        )
        return
    }

    val context = LocalContext.current
    // Keyed on the video resource, so switching videos shows the placeholder again until the new
    // clip plays; it is set the first time isPlaying turns true.
    var hasRenderedFirstFrame by rememberSaveable(heroVideoRes) { mutableStateOf(false) }
    // A new player is built whenever the resource or the context changes; the effect below is
    // keyed on the player, so the old instance is released when it is replaced or when this leaves
    // composition.
    val player = remember(heroVideoRes, context) {
        ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_ALL
        }
    }

    DisposableEffect(player, heroVideoRes) {
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying && !hasRenderedFirstFrame) {
                    hasRenderedFirstFrame = true
                }
            }
        }
        player.addListener(listener)
        player.setMediaItem(MediaItem.fromUri("android.resource://${context.packageName}/$heroVideoRes"))
        player.prepare()
        // playWhenReady starts playback as soon as preparation finishes; the looping repeat mode
        // was already set when the player was built.
        player.playWhenReady = true

        onDispose {
            player.removeListener(listener)
            player.release()
        }
    }

    Box(modifier = modifier) {
        // factory builds the PlayerView once, and update reassigns player on each recomposition,
        // so a player rebuilt for a new resource is attached to the existing view.
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    this.player = player
                    useController = false
                    // Controls are hidden; FIXED_WIDTH keeps the full width and sets the height
                    // from the video's aspect ratio, which is why the height is WRAP_CONTENT.
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                }
            },
            modifier = Modifier.fillMaxWidth(),
            update = { view ->
                view.player = player
            },
        )

        // Placeholder stays on top until the video starts
        AnimatedVisibility(
            visible = !hasRenderedFirstFrame,
            exit = fadeOut(animationSpec = tween(durationMillis = 240)),
        ) {
            // FillHeight scales the drawable to the box height and lets its width overflow or fall
            // short of the full width.
            Image(
                painter = painterResource(placeholderRes),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillHeight,
            )
        }

        // Drawn last, so it covers both the video and the placeholder; FillBounds stretches it
        // over the whole box without keeping its aspect ratio.
        Image(
            painter = painterResource(R.drawable.paywall_main_bottom_bg),
            contentDescription = "Background",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
    }
}

/**
 * Items are spaced 12dp apart and pushed to the bottom, so when everything fits the list hugs the
 * bottom and the hero stays visible above it; longer content scrolls. Keys are fixed strings for
 * the static rows and item ids for the cards, so card ids must be unique or LazyColumn throws.
 */
@Composable
private fun StudioPaywallContent(
    studioUi: StudioPaywallUi,
    plans: List<StudioPaywallProductItem>,
    selectedId: String?,
    continueEnabled: Boolean,
    onProductSelected: (StudioPaywallProductItem) -> Unit,
    onContinue: () -> Unit,
    onRestore: () -> Unit,
) {
    // Click lambdas are not composable and cannot call stringResource, so the link URLs are read
    // from this context at tap time.
    val context = LocalContext.current
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = CardDimens.sheetPadding,
            top = 72.dp,
            end = CardDimens.sheetPadding,
            bottom = 10.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Bottom),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item(key = "unlock") {
            StudioUnlockPill(studioUi.unlockTitle)
        }

        item(key = "title") {
            StudioHeader(studioUi = studioUi)
        }

        items(items = plans, key = { it.id }) { item ->
            StudioProductCard(
                item = item,
                selected = selectedId == item.id,
                onClick = { onProductSelected(item) },
            )
        }

        item(key = "continue") {
            // Arguments are positional; the third is the enabled flag computed in
            // PaywallStudioScreen and the last is the continue handler.
            PaywallContinueButton(
                Modifier,
                stringResource(StringIds.continue_btn),
                continueEnabled,
                MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Medium),
                0.dp,
                true,
                onContinue,
            )
        }

        item(key = "auto-renewable") {
            AutoRenewableText()
        }

        item(key = "links") {
            // Each link gets weight 1f, so the three share the row width equally and long labels
            // scroll in a marquee instead of wrapping.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp, bottom = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                StudioFooterLink(
                    text = stringResource(StringIds.terms_of_use),
                    modifier = Modifier.weight(1f),
                    onClick = {
                        PaywallProducts.openUrl(
                            context.getString(StringIds.terms_and_conditions_link),
                            context,
                        )
                    },
                )
                StudioFooterLink(
                    text = stringResource(StringIds.privacy_policy),
                    modifier = Modifier.weight(1f),
                    onClick = {
                        PaywallProducts.openUrl(
                            context.getString(StringIds.privacy_policy_link),
                            context,
                        )
                    },
                )
                StudioFooterLink(
                    text = stringResource(StringIds.restore_purchase),
                    modifier = Modifier.weight(1f),
                    onClick = onRestore,
                )
            }
        }
    }
}

/**
 * Both lines are held to one line with ellipsis; the subtitle is painted with the green gradient
 * brush rather than a solid color.
 */
@Composable
private fun StudioHeader(
    studioUi: StudioPaywallUi,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = studioUi.actionTitle,
            style = MaterialTheme.typography.displayMedium,
            color = Color.White,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Text(
            text = stringResource(StringIds.studio_paywall_like_a_pro),
            style = MaterialTheme.typography.titleLarge.copy(brush = gradientBrush),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * The tool's unlock title is a format argument of the pill string. Clip comes before background
 * and border so both follow the 18dp corners, and the lock icon sits on a 14dp gradient circle.
 */
@Composable
private fun StudioUnlockPill(
    text: String,
) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(18.dp))
            .background(Color.Black.copy(alpha = 0.58f))
            .border(1.dp, unlockBorderColor.copy(alpha = 0.34f), RoundedCornerShape(18.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(14.dp)
                .clip(CircleShape)
                .background(gradientBrush),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_lock_24dp),
                contentDescription = null,
            )
        }
        Text(
            text = stringResource(StringIds.studio_paywall_unlock_just_param, text),
            style = MaterialTheme.typography.labelSmall.copy(
                brush = gradientBrush,
                fontWeight = FontWeight.ExtraLight,
            ),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * trialProduct is non-null only for a full-access card whose product PaywallProducts reports as
 * intro-offer eligible; preview items never qualify because their product is null. Clip comes
 * before background and border so both follow the rounded corners, and clickable sits before
 * padding so the padded area is part of the tap target. Only full-access cards add the feature
 * grid under the price row.
 */
@Composable
private fun StudioProductCard(
    item: StudioPaywallProductItem,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val trialProduct = item.product?.takeIf {
        item.plan.visualType == AccessLevel.FullAccess && PaywallProducts.isIntroOfferEligible(it)
    }
    val borderColor =
        if (selected) selectedCardBorderColor
        else cardBorderColor

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(CardDimens.cardCornerRadius))
            .background(cardBackgroundColor)
            .border(CardDimens.dividerThickness, borderColor, RoundedCornerShape(CardDimens.cardCornerRadius))
            .clickable(onClick = onClick)
            .padding(CardDimens.cardPadding),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    StudioProductIcon(
                        iconRes = item.plan.iconRes,
                        showTrialBadge = trialProduct != null,
                    )
                }
                Text(
                    text = item.plan.title,
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Text(
                    text = item.plan.description,
                    style = MaterialTheme.typography.labelSmall,
                    color = secondaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }

            // The period text comes from the plan, not the product, so every card shows the week
            // label.
            StudioPrice(
                price = item.price,
                badgeTitle = item.period,
                discountTitle = item.plan.badgeText,
            )
        }

        if (item.plan.visualType == AccessLevel.FullAccess) {
            StudioFeatureGrid(studioFullAccessFeatures())
        }
    }
}

/**
 * Box children draw in order, so the trial badge, offset 28dp from the start, lies under the icon,
 * which overlaps its left end.
 */
@Composable
private fun StudioProductIcon(
    iconRes: Int,
    showTrialBadge: Boolean,
) {
    Box(
        contentAlignment = Alignment.CenterStart,
    ) {
        if (showTrialBadge) {
            StudioTrialBadge(
                modifier = Modifier.padding(start = 28.dp),
            )
        }
        Box(
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
            )
        }
    }
}

/**
 * Right-aligned price column; the gradient discount pill appears only when discountTitle is
 * non-null, and studioPaywallPlans sets a badge text on the full-access plan.
 */
@Composable
private fun StudioPrice(
    price: String,
    badgeTitle: String,
    discountTitle: String?,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.End,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = price,
                style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Medium),
                color = Color.White,
                maxLines = 1,
            )
            Text(
                text = badgeTitle,
                style = MaterialTheme.typography.labelSmall,
                color = Color.White.copy(alpha = 0.82f),
                maxLines = 1,
            )
        }

        if (discountTitle != null) {
            Text(
                text = discountTitle,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(gradientBrush)
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
                color = Color.Black,
                maxLines = 1,
            )
        }
    }
}

/**
 * paint sits before padding, so the badge drawable fills the padded area behind the text and is
 * scaled to the badge height.
 */
@Composable
private fun StudioTrialBadge(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .paint(
                painterResource(R.drawable.studio_free_trial_badge),
                contentScale = ContentScale.FillHeight,
            )
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(StringIds.studio_paywall_trial_badge),
            modifier = Modifier.padding(horizontal = 6.dp),
            style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Bold),
            color = badgeTextColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * clip before clickable makes the press ripple round within the square buttonSize bounds.
 */
@Composable
private fun StudioCloseButton(
    modifier: Modifier = Modifier,
    onClose: () -> Unit,
) {
    Image(
        painter = painterResource(R.drawable.ic_close),
        contentDescription = stringResource(StringIds.studio_paywall_close_content_description),
        modifier = modifier
            .size(CardDimens.buttonSize)
            .clip(CircleShape)
            .clickable(onClick = onClose),
    )
}

/**
 * basicMarquee with Int.MAX_VALUE iterations scrolls a label endlessly, but only when it is wider
 * than its share of the row; short labels stay still.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun StudioFooterLink(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Text(
        text = text,
        color = Color.White.copy(alpha = 0.62f),
        style = MaterialTheme.typography.labelSmall,
        modifier = modifier
            .clickable(onClick = onClick)
            .basicMarquee(iterations = Int.MAX_VALUE),
        textAlign = TextAlign.Center,
        maxLines = 1,
    )
}

/**
 * Picks the mapping by tool family. The when covers both ToolAction kinds, so a new kind must be
 * added here. Strings resolve on every composition.
 */
@Composable
private fun rememberStudioPaywallUi(
    tool: ToolAction,
): StudioPaywallUi = when (tool) {
    is ToolAction.Reimagine -> tool.tool.toStudioPaywallUi()
    is ToolAction.Separation -> tool.tool.toStudioPaywallUi()
}

/**
 * Each tool keeps its own icon and accent color from the enum. CHANGE_GENRE passes no hero video
 * and reuses the convert placeholder, so it shows a still image.
 */
@Composable
private fun ReimagineTool.toStudioPaywallUi(): StudioPaywallUi = when (this) {
    ReimagineTool.CHANGE_GENRE -> studioPaywallUi(
        actionTitleRes = StringIds.studio_paywall_change_genre_action,
        unlockTitleRes = StringIds.studio_paywall_change_genre_unlock,
        descriptionRes = StringIds.studio_paywall_change_genre_desc,
        iconRes = iconRes,
        placeholderRes = R.drawable.studio_paywall_convert_placeholder,
        accentColor = color,
    )

    ReimagineTool.TRIM_SONG -> studioPaywallUi(
        actionTitleRes = StringIds.studio_paywall_trim_action,
        unlockTitleRes = StringIds.studio_paywall_trim_unlock,
        descriptionRes = StringIds.studio_paywall_trim_desc,
        iconRes = iconRes,
        placeholderRes = R.drawable.studio_paywall_trim_placeholder,
        heroVideoRes = R.raw.trim_song_video,
        accentColor = color,
    )

    ReimagineTool.ADJUST_SPEED -> studioPaywallUi(
        actionTitleRes = StringIds.studio_paywall_adjust_action,
        unlockTitleRes = StringIds.studio_paywall_adjust_unlock,
        descriptionRes = StringIds.studio_paywall_adjust_desc,
        iconRes = iconRes,
        placeholderRes = R.drawable.studio_paywall_adjust_placeholder,
        heroVideoRes = R.raw.adjust_speed_video,
        accentColor = color,
    )

    ReimagineTool.CONVERT_FORMAT -> studioPaywallUi(
        actionTitleRes = StringIds.studio_paywall_convert_action,
        unlockTitleRes = StringIds.studio_paywall_convert_unlock,
        descriptionRes = StringIds.studio_paywall_convert_desc,
        iconRes = iconRes,
        placeholderRes = R.drawable.studio_paywall_convert_placeholder,
        heroVideoRes = R.raw.convert_audio_video,
        accentColor = color,
    )

    ReimagineTool.LYRIC_GENERATOR -> studioPaywallUi(
        actionTitleRes = StringIds.studio_paywall_lyrics_action,
        unlockTitleRes = StringIds.studio_paywall_lyrics_unlock,
        descriptionRes = StringIds.studio_paywall_lyrics_desc,
        iconRes = iconRes,
        placeholderRes = R.drawable.studio_paywall_lyric_placeholder,
        heroVideoRes = R.raw.lyric_video,
        accentColor = color,
    )
}

/**
 * No separation tool passes heroVideoRes, so these paywalls show the static placeholder image.
 */
@Composable
private fun SeparationTool.toStudioPaywallUi(): StudioPaywallUi = when (this) {
    SeparationTool.VOCAL_REMOVAL -> studioPaywallUi(
        actionTitleRes = StringIds.studio_paywall_vocal_action,
        unlockTitleRes = StringIds.studio_paywall_vocal_unlock,
        descriptionRes = StringIds.studio_paywall_vocal_desc,
        iconRes = iconRes,
        placeholderRes = R.drawable.studio_paywall_remove_vocal_placeholder,
        accentColor = color,
    )

    SeparationTool.INSTRUMENT_EXTRACTION -> studioPaywallUi(
        actionTitleRes = StringIds.studio_paywall_instrument_action,
        unlockTitleRes = StringIds.studio_paywall_instrument_unlock,
        descriptionRes = StringIds.studio_paywall_instrument_desc,
        iconRes = iconRes,
        placeholderRes = R.drawable.studio_paywall_extract_instrument_placeholder,
        accentColor = color,
    )

    SeparationTool.STEM_SEPARATION -> studioPaywallUi(
        actionTitleRes = StringIds.studio_paywall_stem_action,
        unlockTitleRes = StringIds.studio_paywall_stem_unlock,
        descriptionRes = StringIds.studio_paywall_stem_desc,
        iconRes = iconRes,
        placeholderRes = R.drawable.studio_paywall_split_layer_placeholder,
        accentColor = color,
    )
}

/**
 * Resolves the three strings at call time, so it must run inside composition; heroVideoRes
 * defaults to null, which selects the still-image path in StudioPaywallMedia.
 */
@Composable
private fun studioPaywallUi(
    actionTitleRes: Int,
    unlockTitleRes: Int,
    descriptionRes: Int,
    iconRes: Int,
    placeholderRes: Int,
    heroVideoRes: Int? = null,
    accentColor: Color,
): StudioPaywallUi = StudioPaywallUi(
    actionTitle = stringResource(actionTitleRes),
    unlockTitle = stringResource(unlockTitleRes),
    cardDescription = stringResource(descriptionRes),
    iconRes = iconRes,
    placeholderRes = placeholderRes,
    heroVideoRes = heroVideoRes,
    accentColor = accentColor,
)

/**
 * Returns exactly two plans, tool-only then full access, and that order matters: product pairing
 * uses first and last, and the default selection picks index 1. Both plans use the same week
 * label; only full access sets a badge and a fixed gold icon color.
 */
@Composable
private fun studioPaywallPlans(
    tool: StudioPaywallUi,
): List<StudioPaywallPlan> {
    val weekLabel = stringResource(StringIds.studio_paywall_week_period)
    return listOf(
        StudioPaywallPlan(
            id = "studio_tool_only",
            title = stringResource(StringIds.studio_paywall_unlock_tool_param, tool.unlockTitle),
            description = tool.cardDescription,
            iconRes = tool.iconRes,
            iconColor = tool.accentColor,
            visualType = AccessLevel.ToolOnly,
            previewPrice = stringResource(StringIds.studio_paywall_tool_price_preview),
            period = weekLabel,
        ),
        StudioPaywallPlan(
            id = "studio_full_access",
            title = stringResource(StringIds.studio_paywall_get_full_access),
            description = stringResource(StringIds.studio_paywall_full_access_desc),
            iconRes = R.drawable.studio_paywall_pro_icon,
            iconColor = Color(0xFFFFCF4A),
            visualType = AccessLevel.FullAccess,
            badgeText = stringResource(StringIds.studio_paywall_save_75),
            previewPrice = stringResource(StringIds.studio_paywall_full_price_preview),
            period = weekLabel,
        ),
    )
}

/**
 * With no products, each plan becomes a preview item keyed by its plan id, with its preview price
 * and no product. Otherwise the items follow the product list and are keyed by vendor id, with the
 * price from the product's localized string and the plan chosen by position. Example: products P0,
 * P1 and P2 give P0 the tool-only plan and both P1 and P2 the full-access plan.
 */
@Composable
private fun rememberStudioProductItems(
    products: List<SelnodexPaywallProduct>,
    plans: List<StudioPaywallPlan>,
): List<StudioPaywallProductItem> {
    if (products.isEmpty()) {
        return plans.mapIndexed { _, plan ->
            StudioPaywallProductItem(
                id = plan.id,
                product = null,
                plan = plan,
                price = plan.previewPrice,
                period = plan.period,
            )
        }
    }
    // The first product takes the first plan, every other product the last one
    return products.mapIndexed { index, product ->
        val fallbackPlan = if (index == 0) plans.first() else plans.last()
        StudioPaywallProductItem(
            id = product.vendorProductId,
            product = product,
            plan = fallbackPlan,
            price = product.price.localizedString,
            period = fallbackPlan.period,
        )
    }
}

/**
 * The first row takes up to three features and the rest go in rows of two. The nine full-access
 * features give rows of 3, 2, 2 and 2; an odd leftover feature would end up alone in a row.
 */
@Composable
private fun StudioFeatureGrid(
    features: List<StudioPaywallFeature>,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(7.dp),
    ) {
        StudioFeatureRow(
            features = features.take(3),
            itemHeight = CardDimens.largeButtonHeight,
        )
        features.drop(3).chunked(2).forEach { row ->
            StudioFeatureRow(
                features = row,
                itemHeight = CardDimens.largeButtonHeight,
            )
        }
    }
}

/**
 * Each chip gets weight 1f and a fixed height. A lone chip is paired with an equal-weight Spacer
 * so it takes half the row instead of all of it; an empty list draws an empty row.
 */
@Composable
private fun StudioFeatureRow(
    features: List<StudioPaywallFeature>,
    itemHeight: androidx.compose.ui.unit.Dp,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(7.dp),
    ) {
        features.forEach { feature ->
            StudioFeatureChip(
                feature = feature,
                modifier = Modifier
                    .weight(1f)
                    .height(itemHeight),
            )
        }
        if (features.size == 1) {
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun StudioFeatureChip(
    feature: StudioPaywallFeature,
    modifier: Modifier = Modifier,
) {
    // The background uses the feature color at 18% alpha and the icon circle the same color at
    // 24%, so each chip is tinted by its own accent.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(feature.color.copy(alpha = 0.18f))
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(16.dp)
                .clip(CircleShape)
                .background(feature.color.copy(alpha = 0.24f)),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(feature.iconRes),
                contentDescription = null,
                modifier = Modifier.size(10.dp),
            )
        }
        // weight(1f) bounds the title to the space left after the icon, which gives basicMarquee a
        // width to scroll within.
        Text(
            text = feature.title,
            modifier = Modifier
                .weight(1f)
                .basicMarquee(iterations = Int.MAX_VALUE),
            style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.ExtraLight),
            color = Color.White.copy(alpha = 0.88f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Nine features in a fixed order, and the order sets their grid placement. The first five take
 * their colors from ReimagineTool entries so the chips match those tools' accents; the last four
 * use fixed colors.
 */
@Composable
private fun studioFullAccessFeatures(): List<StudioPaywallFeature> = listOf(
    StudioPaywallFeature(
        title = stringResource(StringIds.change_genre),
        iconRes = R.drawable.ic_studio_change_genre,
        color = ReimagineTool.CHANGE_GENRE.color,
    ),
    StudioPaywallFeature(
        title = stringResource(StringIds.trim_song),
        iconRes = R.drawable.ic_studio_trim_song,
        color = ReimagineTool.TRIM_SONG.color,
    ),
    StudioPaywallFeature(
        title = stringResource(StringIds.adjust_speed),
        iconRes = R.drawable.ic_studio_adjust_speed,
        color = ReimagineTool.ADJUST_SPEED.color,
    ),
    StudioPaywallFeature(
        title = stringResource(StringIds.convert_format),
        iconRes = R.drawable.ic_studio_convert_format,
        color = ReimagineTool.CONVERT_FORMAT.color,
    ),
    StudioPaywallFeature(
        title = stringResource(StringIds.lyric_generator),
        iconRes = R.drawable.ic_studio_lyric_generator,
        color = ReimagineTool.LYRIC_GENERATOR.color,
    ),
    StudioPaywallFeature(
        title = stringResource(StringIds.studio_paywall_feature_ai_song),
        iconRes = R.drawable.ic_describe_song,
        color = Color(0xFFFFC441),
    ),
    StudioPaywallFeature(
        title = stringResource(StringIds.studio_paywall_feature_ai_cover),
        iconRes = R.drawable.ic_tab_ai_cover,
        color = Color(0xFF375DFF),
    ),
    StudioPaywallFeature(
        title = stringResource(StringIds.studio_paywall_feature_hum_music),
        iconRes = R.drawable.ic_tab_hum,
        color = Color(0xFFFF43D1),
    ),
    StudioPaywallFeature(
        title = stringResource(StringIds.studio_paywall_feature_image_music),
        iconRes = R.drawable.ic_image,
        color = Color(0xFF3BE36D),
    ),
)

/**
 * Writing a MutableState value schedules recomposition of any composable that reads it.
 */
private fun setFlagState(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}

/**
 * Click handler that passes its product item to the selection callback.
 */
private class ItemClickAction(
    private val onSelect: (StudioPaywallProductItem) -> Unit,
    private val item: StudioPaywallProductItem,
) : () -> Unit {
    override fun invoke() {
        onSelect(item)
    }
}

/**
 * Item content for the studio paywall product list.
 */
private class LazyItemContent(
    private val items: List<StudioPaywallProductItem>,
    private val selectedId: String,
    private val onSelect: (StudioPaywallProductItem) -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // index must be within items; an out-of-range index throws IndexOutOfBoundsException.
        val item = items[index]
        // selectedId is a non-null String here, so a card counts as selected only on an exact id
        // match.
        val selected = item.id == selectedId
        // Keyed on onSelect and item, this reuses one ItemClickAction until either changes, so
        // StudioProductCard gets the same onClick instance on recomposition.
        val onClick = remember(onSelect, item) {
            ItemClickAction(onSelect, item)
        }
        StudioProductCard(item, selected, onClick)
    }
}

/**
 * Listener that sets the flag once the player starts playing.
 */
private class PlayingStateListener(
    private val flag: MutableState<Boolean>,
) : Player.Listener {
    /**
     * Only a true isPlaying sets the flag; a later pause never clears it, so it stays true for the
     * listener's lifetime.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) setFlagState(flag, true)
    }
}

/**
 * DisposableEffectResult that removes the listener and releases the player on disposal.
 */
private class PlayerReleaseHandle(
    private val player: ExoPlayer,
    private val listener: PlayingStateListener,
) : DisposableEffectResult {
    /**
     * The listener is removed before release, so it is detached before the player shuts down.
     */
    override fun dispose() {
        player.removeListener(listener)
        player.release()
    }
}

/**
 * The centered auto-renewal note, in white at 48% opacity.
 */
@Composable
private fun AutoRenewableText() {
    Text(
        text = stringResource(StringIds.auto_renewable),
        modifier = Modifier.fillMaxWidth(),
        style = MaterialTheme.typography.bodySmall,
        color = Color.White.copy(alpha = 0.48f),
        textAlign = TextAlign.Center
    )
}

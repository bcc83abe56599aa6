/*
 * Builds the full-screen dialog shown after a purchase. It draws a blurred radial glow behind a
 * bordered card. The top 46% of the card shows a muted video over a placeholder image, and a
 * bottom column stacks the header, title, feature chips, a button and a footer. DismissDialog is
 * the only public entry point: it passes onConfirm to the button and onDismiss to the dialog's
 * dismiss request, so the caller decides what each does. The video player is created once per
 * header composition, started and paused by lifecycle events, and released when that header leaves
 * composition.
 */
package paywall

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.ui.compose.PlayerSurface
import androidx.media3.ui.compose.SURFACE_TYPE_TEXTURE_VIEW
import androidx.media3.ui.compose.state.rememberPresentationState
import app.resources.StringIds
import com.zenmevia.aimusic.R
import app.theme.AppColors
import app.util2.createRawPlayer

/**
 * Same 24.dp radius as the video header's top-corner clip, so the video's top edge follows the
 * card outline.
 */
private val cardShape = RoundedCornerShape(24.dp)

/**
 * The Int argument is a percentage; 50 percent turns each end into a full semicircle, so chips
 * stay pill-shaped at any height.
 */
private val chipShape = RoundedCornerShape(50)

private val buttonShape = RoundedCornerShape(16.dp)

private val cardBackgroundColor = Color(0xFF080808)

private val chipBackgroundColor = Color(0xFF101410)

/**
 * Paired with cardShape in the border call, so the gradient stroke follows the rounded corners
 * from top to bottom.
 */
private val cardBorderBrush = Brush.verticalGradient(
    colors = listOf(
        Color(0xFF8CF0A8),
        Color(0xFF2E5C3C),
    ),
)

private val chipBorderBrush = Brush.horizontalGradient(
    colors = listOf(
        Color(0xFF6CDB91),
        Color(0xFF2E5C3C),
    ),
)

private val buttonBrush = Brush.horizontalGradient(
    colors = listOf(
        Color(0xFF70D091),
        Color(0xFF8FE96B),
    ),
)

/**
 * White at 16 percent opacity at the center, fading to fully transparent toward the edge of the
 * backdrop box it fills.
 */
private val backdropBrush = Brush.radialGradient(
    colors = listOf(
        Color.White.copy(alpha = 0.16f),
        Color.Transparent,
    ),
)

/**
 * As a ColumnScope extension it can only be called inside a Column, whose spacing then applies to
 * both texts. basicMarquee animates only when text is wider than its slot, and Int.MAX_VALUE
 * iterations keep long translations scrolling for as long as they are shown.
 */
@Composable
internal fun ColumnScope.header() {
    Text(
        text = stringResource(R.string.you_are),
        modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
        color = Color.White,
        maxLines = 1,
        style = MaterialTheme.typography.displayLarge.copy(
            fontSize = 32.sp,
            fontWeight = FontWeight.Medium,
        ),
    )
    // The glyphs are filled with the shared gradient brush set in the style, so no color argument
    // is given.
    Text(
        text = stringResource(StringIds.premium),
        modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
        style = MaterialTheme.typography.labelLarge.copy(
            brush = AppColors.primaryGradient,
            fontSize = 36.sp,
            fontWeight = FontWeight.Medium,
        ),
    )
}

@Composable
private fun startButton(onClick: () -> Unit) {
    // The whole 50.dp bar is the click target. Clip comes before background and clickable, so both
    // the fill and the ripple stay inside the rounded shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 2.dp)
            .height(50.dp)
            .clip(buttonShape)
            .background(buttonBrush)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.after_purchase_cta),
            color = Color.Black,
            style = MaterialTheme.typography.titleSmall.copy(
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            ),
        )
    }
}

/**
 * Emits a row and a subtitle with no wrapper, so they become two separate children of the card's
 * Column and take its 8.dp spacing.
 */
@Composable
private fun title() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.after_purchase_title),
            color = Color.White,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium.copy(
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 22.sp,
            ),
        )
        // The null contentDescription lets accessibility services skip the icon and read only the
        // title.
        Image(
            painter = painterResource(R.drawable.after_purchase_ic_unlocked),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
    }
    // The two-line cap stops a long subtitle from pushing the button and footer further down the
    // fixed-height card.
    Text(
        text = stringResource(R.string.after_purchase_subtitle),
        color = Color(0xFFA8A8A8),
        textAlign = TextAlign.Center,
        maxLines = 2,
        style = MaterialTheme.typography.bodySmall.copy(
            fontSize = 12.sp,
            lineHeight = 15.sp,
        ),
    )
}

@Composable
private fun videoHeader(
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // remember with no keys builds the player once and keeps it across recompositions. The
    // onDispose below is what releases it.
    val player = remember {
        createRawPlayer(
            context = context,
            rawResId = R.raw.after_purchase_video,
        ).apply {
            // Volume 0 mutes the clip, so the dialog plays no sound.
            volume = 0f
        }
    }

    // Plays only while the screen is started and frees the player when leaving composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> player.setPlayWhenReady(true)
                Lifecycle.Event.ON_STOP -> player.setPlayWhenReady(false)
                else -> Unit
            }
        }

        // The standard lifecycle registry replays missed events to a new observer up to its
        // current state. If the screen is already started, ON_START arrives at once and playback
        // begins immediately.
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            // The observer is removed before release, so no later ON_START can reach a released
            // player.
            player.release()
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            painter = painterResource(R.drawable.after_purchase_video_placeholder),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        val presentationState = rememberPresentationState(player)
        // The placeholder stays visible until the video has a frame to show.
        val alpha by animateFloatAsState(
            targetValue = if (presentationState.coverSurface) {
                // While the surface should stay covered, the video is fully transparent and the
                // placeholder beneath shows through.
                0f
            } else {
                // Once a frame is available, the surface fades to fully opaque over 450 ms and
                // hides the placeholder.
                1f
            },
            animationSpec = tween(durationMillis = 450),
            label = "afterPurchaseVideoAlpha",
        )

        // A texture view is composited like other views, so the alpha animation and the caller's
        // rounded clip apply to the video frames.
        PlayerSurface(
            player = player,
            modifier = Modifier
                .fillMaxSize()
                .alpha(alpha),
            surfaceType = SURFACE_TYPE_TEXTURE_VIEW,
        )
    }
}

/**
 * The two children overlap inside one Box: the video is pinned to the top 46% of the card height
 * and the content column to the bottom. On short screens the column can therefore cover part of
 * the video.
 */
@Composable
private fun card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The clip comes before the background, which keeps the dark fill inside the corners. The
    // 1.5.dp border is drawn last, on top, along the same shape.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(cardShape)
            .background(cardBackgroundColor)
            .border(
                width = 1.5.dp,
                brush = cardBorderBrush,
                shape = cardShape,
            ),
        contentAlignment = Alignment.TopCenter,
    ) {
        // The height fraction is relative to the card, so a 600.dp card gives the video about
        // 276.dp. Only the top corners are rounded to match the card's outline.
        videoHeader(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(fraction = 0.46f)
                .clip(
                    RoundedCornerShape(
                        topStart = 24.dp,
                        topEnd = 24.dp,
                    ),
                )
                .align(Alignment.TopCenter),
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 18.dp, vertical = 14.dp)
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            header()

            title()

            featureGrid()

            startButton(onClick = onClick)

            footer()
        }
    }
}

/**
 * Both callbacks default to no-ops, so a caller that omits onDismiss gets a dialog that stays open
 * on back presses and outside taps.
 */
@Composable
fun DismissDialog(
    onDismiss: () -> Unit = {},
    onConfirm: () -> Unit = {},
) {
    // Turning off the platform default width lets the content measure against the whole window,
    // which the fractional sizes below depend on.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Declared before the card, so the Box draws it underneath. It spans 96% by 78% of the
            // window, slightly wider and shorter than the card, and the 60.dp blur softens its
            // edges.
            Box(
                modifier = Modifier
                    .fillMaxWidth(fraction = 0.96f)
                    .fillMaxHeight(fraction = 0.78f)
                    .blur(radius = 60.dp)
                    .background(backdropBrush),
            )
            // Takes 90% of the window width and 80% of its height; in a 400 by 800 dp window the
            // card is 360 by 640 dp.
            card(
                onClick = onConfirm,
                modifier = Modifier
                    .fillMaxWidth(fraction = 0.90f)
                    .fillMaxHeight(fraction = 0.80f),
            )
        }
    }
}

@Composable
private fun featureChip(
    item: StemItem,
    modifier: Modifier = Modifier,
) {
    // The weight from featureGrid arrives in the modifier ahead of the clip, so it sets the pill's
    // width before the shape and border are applied.
    Row(
        modifier = modifier
            .clip(chipShape)
            .background(chipBackgroundColor)
            .border(
                width = 1.dp,
                brush = chipBorderBrush,
                shape = chipShape,
            )
            .padding(
                horizontal = 12.dp,
                vertical = 8.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(item.iconRes),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )

        Text(
            text = stringResource(item.titleRes),
            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge.copy(
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            ),
        )
    }
}

@Composable
private fun featureGrid() {
    // chunked(2) splits the entries into pairs in declaration order, so five entries give rows of
    // 2, 2 and 1. With no entries there are no rows and the Column stays empty.
    val rows = StemItem.entries.chunked(2)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // A lone last item is centered at its natural width, while a pair shares the row equally.
        rows.forEach { rowItems ->
            if (rowItems.size == 1) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    featureChip(item = rowItems.first())
                }
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // weight(1f) on both chips splits the row width minus the 10.dp gap evenly, so
                    // a 300.dp row gives each chip 145.dp whatever its title length.
                    rowItems.forEach { item ->
                        featureChip(
                            item = item,
                            modifier = Modifier.weight(weight = 1f),
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun footer() {
    // The footer text sits between two copies of the same 12.dp heart image and is centered by the
    // card's Column.
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.after_purchase_heart),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
        )
        // One line, no marquee and the default clip overflow, so a footer wider than the card is
        // cut off at the edge.
        Text(
            text = stringResource(R.string.after_purchase_footer),
            color = Color(0xFFA8A8A8),
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium.copy(
                fontSize = 11.sp,
            ),
        )
        Image(
            painter = painterResource(R.drawable.after_purchase_heart),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
        )
    }
}

/*
 * Shows a rounded banner that summarizes the songs whose status is "Generating", with one page per
 * media type. AIStudioProgressBanner filters and groups the list into pages. When there is more
 * than one page, it advances a page index every two seconds and animates the title and the counter
 * to the current page. AIStudioProgressIndicator draws a ring with the page's count in its centre.
 * titleResForMediaType turns a media type string into a title resource, and nothing is drawn when
 * no song is generating.
 */
package app.ui.general

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.zenmevia.aimusic.messaging.BaseStoreManager
import app.ui.theme.AppColors
import kotlinx.coroutines.delay
import java.util.Locale
import com.zenmevia.aimusic.R
import app.resources.StringIds
import app.song.model.SongEntity

/**
 * Shared corner radius for the banner clip; the left accent strip repeats the same 20dp on its
 * start corners so it lines up with it.
 */
private val bannerShape = RoundedCornerShape(20.dp)

/** One page of the banner: the generating songs of one media type. No caller knows a fraction, so progress stays null (spinner). */
private data class BannerProgressItem(
    val mediaType: String,
    val titleRes: Int,
    val count: Int,
    val progress: Float? = null,
    val indicatorColor: Color = AppColors.teal,
)

@Composable
fun AIStudioProgressBanner(
    items: List<SongEntity>,
    modifier: Modifier = Modifier,
    iconRes: Int = R.drawable.ic_sound_waves,
    titleRes: Int = StringIds.in_progress,
    accentColor: Color = AppColors.accent,
    titleColor: Color = MaterialTheme.colorScheme.outline,
    counterColor: Color = MaterialTheme.colorScheme.surface,
) {
    // Recomputed only when items changes. groupBy keeps the order in which each media type first
    // appears, so three generating songs typed vocal_remover, split_stem, vocal_remover give two
    // pages: vocal_remover with count 2, then split_stem with count 1.
    val progressItems = remember(items) {
        items
            .filter { it.status == "Generating" }
            .groupBy { it.mediaType }
            .map { (mediaType, groupedItems) ->
                BannerProgressItem(
                    mediaType = mediaType,
                    titleRes = titleResForMediaType(mediaType),
                    count = groupedItems.size,
                )
            }
    }

    // Leaves the banner out of composition entirely when nothing is generating, which also cancels
    // the cycling effect below.
    if (progressItems.isEmpty()) return

    // Keyed on progressItems so a new page list starts with fresh index state rather than the
    // previous list's position.
    var currentPagerIndex by remember(progressItems) { mutableIntStateOf(0) }
    val hasMultiPage = progressItems.size > 1

    // Cycles through the generating media types every two seconds when there is more than one.
    LaunchedEffect(progressItems) {
        // Restarts from the first type whenever the generating items change, and a single type
        // always shows index 0.
        currentPagerIndex = 0
        if (!hasMultiPage) return@LaunchedEffect
        while (true) {
            delay(2000)
            // The modulo wraps the index, so with three pages it runs 0, 1, 2, 0. The loop ends
            // only when the effect is cancelled, either because progressItems changed or because
            // the banner left composition.
            currentPagerIndex = (currentPagerIndex + 1) % progressItems.size
        }
    }

    // Falls back to the last page if the index is out of range for the current list, so the lookup
    // below never throws.
    val currentItem = progressItems.getOrElse(currentPagerIndex) { progressItems.last() }

    // Outer container: full width, clipped to the banner shape, filled with the accent colour and
    // capped at 76dp high.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(bannerShape)
            .background(accentColor)
            .heightIn(max = 76.dp),
    ) {
        // Thin gradient strip pinned to the start edge, rounded only on its left corners to follow
        // the banner's outline.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .fillMaxHeight()
                .width(4.dp)
                .clip(RoundedCornerShape(topStart = 20.dp, bottomStart = 20.dp))
                .background(AppColors.primaryGradientReverse),
        )

        // Row layout: icon, then a text column that takes the leftover width through weight, then
        // the count indicator at the end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Decorative only; the null contentDescription keeps it out of accessibility.
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(28.dp),
            )

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Keyed on the media type string, so a page change starts a transition. The new
                // title slides up from half its height while the old one slides out upward, both
                // fading over 350ms.
                AnimatedContent(
                    targetState = currentItem.mediaType,
                    transitionSpec = {
                        if (hasMultiPage) {
                            slideInVertically(tween(350)) { it / 2 } + fadeIn(tween(350)) togetherWith
                                slideOutVertically(tween(350)) { -it / 2 } + fadeOut(tween(350))
                        } else {
                            // With a single page there is nothing to cycle, so content swaps
                            // without animation.
                            EnterTransition.None togetherWith ExitTransition.None
                        }
                    },
                    label = "AIStudioProgressTitle",
                ) { mediaType ->
                    val item = progressItems.firstOrNull { it.mediaType == mediaType } ?: currentItem
                    // The lookup just above resolves the page for the state being animated rather
                    // than currentItem. This lets the outgoing title keep its own text while it
                    // slides out, and currentItem is only a fallback.
                    Text(
                        text = stringResource(item.titleRes),
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Medium),
                        color = titleColor,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                // Second line shows the titleRes parameter, which stays the same on every page;
                // only the upper title changes with the media type.
                Text(
                    text = stringResource(titleRes),
                    style = MaterialTheme.typography.bodyMedium,
                    color = counterColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // Uses the same key and transition as the title, so the count changes in step with the
            // media type label.
            AnimatedContent(
                targetState = currentItem.mediaType,
                transitionSpec = {
                    if (hasMultiPage) {
                        slideInVertically(tween(350)) { it / 2 } + fadeIn(tween(350)) togetherWith
                            slideOutVertically(tween(350)) { -it / 2 } + fadeOut(tween(350))
                    } else {
                        EnterTransition.None togetherWith ExitTransition.None
                    }
                },
                contentAlignment = Alignment.Center,
                label = "AIStudioProgressCounter",
            ) { mediaType ->
                AIStudioProgressIndicator(
                    progressItems.firstOrNull { it.mediaType == mediaType } ?: currentItem,
                    titleColor,
                )
            }
        }
    }
}

/**
 * Draws a 42dp ring with the item's count centred inside it, using the item's indicator colour for
 * the arc and a faint version of it for the track.
 */
@Composable
private fun AIStudioProgressIndicator(
    item: BannerProgressItem,
    textColor: Color,
) {
    // Clamps any supplied fraction to the drawable range, so 1.3 draws as a full ring and -0.2
    // draws as empty.
    val progress = item.progress?.coerceIn(0f, 1f)

    Box(
        modifier = Modifier.size(42.dp),
        contentAlignment = Alignment.Center,
    ) {
        // A null progress selects the indeterminate overload, which spins continuously.
        if (progress == null) {
            CircularProgressIndicator(
                modifier = Modifier.fillMaxSize(),
                color = item.indicatorColor,
                strokeWidth = 3.dp,
                trackColor = item.indicatorColor.copy(alpha = 0.18f),
            )
        } else {
            // The determinate overload reads progress through a lambda, drawing the arc for the
            // clamped fraction.
            CircularProgressIndicator(
                progress = { progress },
                modifier = Modifier.fillMaxSize(),
                color = item.indicatorColor,
                strokeWidth = 3.dp,
                trackColor = item.indicatorColor.copy(alpha = 0.18f),
            )
        }

        // The count is drawn over the ring with a single line, so larger numbers are not wrapped.
        Text(
            text = "${item.count}",
            style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Medium),
            color = textColor,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}

// Media types that don't match a known feature fall back to the generic title.
private fun titleResForMediaType(mediaType: String): Int {
    val feature = runCatching {
        // Uppercasing with Locale.ROOT turns "vocal_remover" into VOCAL_REMOVER whatever the
        // device language. runCatching absorbs the IllegalArgumentException that valueOf throws
        // for an unknown name, so the result becomes null.
        BaseStoreManager.MediaType.valueOf(mediaType.uppercase(Locale.ROOT))
    }.getOrNull()
    // A null or unlisted feature reaches else, so the page shows the generic in-progress title.
    return when (feature) {
        BaseStoreManager.MediaType.VOCAL_REMOVER -> StringIds.vocal_remover
        BaseStoreManager.MediaType.LYRICS_GENERATION -> StringIds.lyric_generator
        BaseStoreManager.MediaType.CHANGE_GENRE -> StringIds.change_genre
        BaseStoreManager.MediaType.INSTRUMENT_EXTRACTOR -> StringIds.instrument_extractor
        BaseStoreManager.MediaType.SPLIT_STEM -> StringIds.full_stem_splitter
        else -> StringIds.in_progress
    }
}

/*
 * Builds the AI studio screen in Jetpack Compose. PageContent collects song prompts from
 * FeaturedToolsViewModel, replaces the density with a design-unit value, and passes the enum tool
 * lists and wrapped click handlers to StudioScreen. StudioScreen stacks a scrollable column (a
 * section header and a two-row tool grid) under a song-moments strip aligned to the bottom.
 * Wrapper functions decide whether a click is forwarded or answered with a coming-soon toast.
 */
package aistudio

import android.content.Context
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.R
import app.ui.theme.AppColors
import app.ui.theme.designUnitDp
import songmoments.SongMomentsSection

/**
 * Enum entries come in declaration order, and the grid's row split in StudioScreen depends on that
 * order.
 */
private val reimagineToolItems = ReimagineTool.entries
private val separationToolItems = SeparationTool.entries

@Composable
fun PageContent(
    paddingValues: PaddingValues,
    onReimagineToolSelected: (ReimagineTool) -> Unit,
    onSeparationToolSelected: (SeparationTool) -> Unit
) {
    // Captured here so the click wrappers below can show toasts without being composables.
    val context = LocalContext.current
    val designUnit = designUnitDp()
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the same one
    // is reused across recompositions.
    val viewModel: FeaturedToolsViewModel = viewModel()
    // Collection runs only while the lifecycle is at least STARTED, and each new list triggers
    // recomposition of StudioScreen.
    val songs by viewModel.state.collectAsStateWithLifecycle()
    // The value from designUnitDp() becomes the Density for everything inside, so every dp and sp
    // size below converts to pixels through it rather than through the device density.
    CompositionLocalProvider(
        LocalDensity provides designUnit
    ) {
        StudioScreen(
            paddingValues = paddingValues,
            reimagineTools = reimagineToolItems,
            separationTools = separationToolItems,
            onSongMomentSelected = { moment -> onDisabledItemClick(context, moment) },
            onReimagineToolSelected = onReimagineToolSelected,
            onSeparationToolSelected = { tool ->
                onItemClick(onSeparationToolSelected, context, tool)
            },
            songs = songs
        )
    }
}

/**
 * Premium prompts are ignored here; only non-premium ones get the coming-soon toast.
 */
private fun onDisabledItemClick(context: Context, item: SongPrompt) {
    if (!item.isPremium) {
        Toast.makeText(context, R.string.coming_soon, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Visible tools are forwarded to the caller's handler; hidden ones only show the coming-soon
 * toast.
 */
private fun onItemClick(
    onSeparationToolSelected: (SeparationTool) -> Unit,
    context: Context,
    item: SeparationTool
) {
    if (item.isVisible) {
        onSeparationToolSelected(item)
    } else {
        Toast.makeText(context, R.string.coming_soon, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Box draws later children on top, so the song moments section overlays the bottom of the
 * scrolling column rather than sitting below it.
 */
@Composable
fun StudioScreen(
    paddingValues: PaddingValues,
    reimagineTools: List<ReimagineTool>,
    separationTools: List<SeparationTool>,
    onSongMomentSelected: (SongPrompt) -> Unit,
    onReimagineToolSelected: (ReimagineTool) -> Unit,
    onSeparationToolSelected: (SeparationTool) -> Unit,
    songs: List<SongPrompt>
) {
    val scrollState = rememberScrollState()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
    ) {
        // Order matters: the background fills the whole area before scrolling, and the vertical
        // padding sits inside the scrolled content, so it scrolls away with it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.a())
                .verticalScroll(scrollState)
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // REIMAGINE SECTION
            SectionHeader(
                title = R.string.reimagine_your_song,
                subtitle = R.string.reimagine_your_song_subtitle
            )

            // REIMAGINE TOOLS GRID
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Each card has weight 1, so the cards in a row share its width equally after the
                // 12dp gaps.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The first row holds the first three tools; with five entries, each tool
                    // appears exactly once across the two rows.
                    reimagineTools.take(3).forEach { tool ->
                        ToolCard(
                            modifier = Modifier.weight(1f),
                            label = tool.labelRes,
                            iconRes = tool.iconRes,
                            color = tool.color,
                            isLocked = tool.isLocked,
                            onClick = { onReimagineToolSelected(tool) }
                        )
                    }
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The second row holds the last two tools, so its cards are wider than those
                    // in the first row.
                    reimagineTools.takeLast(2).forEach { tool ->
                        ToolCard(
                            modifier = Modifier.weight(1f),
                            label = tool.labelRes,
                            iconRes = tool.iconRes,
                            color = tool.color,
                            isLocked = tool.isLocked,
                            onClick = { onReimagineToolSelected(tool) }
                        )
                    }
                }
            }
        }

        // YOUR SONG MOMENTS SECTION
        SongMomentsSection(
            moments = songs,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        )
    }
}

@Composable
private fun SectionHeader(@StringRes title: Int, @StringRes subtitle: Int) {
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = stringResource(title),
            color = MaterialTheme.colorScheme.r(),
            style = MaterialTheme.typography.i().copy(fontWeight = FontWeight.d())
        )
        // The subtitle's line height is 1.5 times the value returned by n() on the same text
        // style.
        Text(
            text = stringResource(subtitle),
            color = MaterialTheme.colorScheme.y(),
            style = MaterialTheme.typography.l()
                .copy(lineHeight = MaterialTheme.typography.l().n() * 1.5f)
        )
    }
}

/**
 * A tinted rounded square with a 16dp icon centred in it; the tint is the given color at 12%
 * opacity, so the icon stays readable on top of it.
 */
@Composable
fun MenuIcon(
    color: Color,
    @DrawableRes iconRes: Int,
    size: Dp = 32.dp
) {
    Box(
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(8.dp))
            .background(
                color.copy(alpha = 0.12F)
            ),
        contentAlignment = Alignment.Center
    ) {
        // The null contentDescription marks the icon as decorative for accessibility services.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}

/**
 * A grid tile showing an icon above a two-line label; the isLocked flag decides whether it
 * responds to taps.
 */
@Composable
private fun ToolCard(
    modifier: Modifier = Modifier,
    @StringRes label: Int,
    @DrawableRes iconRes: Int,
    color: Color,
    isLocked: Boolean = true,
    onClick: () -> Unit,
) {
    // clip comes before background so the fill takes the rounded shape. When isLocked is true the
    // card is clickable at full opacity. When it is false the card is not clickable and is drawn
    // at half opacity. Padding is applied last, so the tap area includes it.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(AppColors.accent)
            .then(if (isLocked) Modifier.clickable(onClick = onClick) else Modifier)
            .then(if (!isLocked) Modifier.alpha(0.5f) else Modifier)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        MenuIcon(
            color = color,
            iconRes = iconRes
        )
        // Setting both minLines and maxLines to 2 gives every card the same text height whatever
        // the label length. Longer labels are cut off with an ellipsis.
        Text(
            text = stringResource(label),
            color = MaterialTheme.colorScheme.r(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2,
            style = MaterialTheme.typography.l()
                .copy(lineHeight = MaterialTheme.typography.l().n() * 1.5f)
        )
    }
}

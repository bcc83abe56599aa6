/*
 * Builds an AI studio dashboard in Jetpack Compose. The entry composable collects song entries
 * from a view model, swaps in a scaled density and passes everything to a stateless screen body.
 * The body draws a scrolling column with two sections of tool cards and pins a progress banner
 * over its bottom edge. Card clicks go out through callbacks: reimagine clicks pass straight to
 * the caller, while separation clicks first pass a check that either forwards the tool or shows a
 * toast. Each card's enabled and dimmed state comes from its tool's isAvailable flag.
 */
package studio

import android.content.Context
import android.widget.Toast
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
import app.resources.StringIds
import app.theme.AppColors
import app.ui.theme.rememberScaledDensity
import app.ui.general.AIStudioProgressBanner
import app.song.model.SongEntity

// ── Top-level Composable ──

private val reimagineTools = ReimagineTool.entries
/**
 * Both lists hold every enum constant in declaration order and are built once at file level, so
 * each recomposition receives the same list instances.
 */
private val separationTools = SeparationTool.entries

@Composable
fun AIStudioPage(
    paddingValues: PaddingValues,
    onReimagineToolSelected: (ReimagineTool) -> Unit,
    onSeparationToolSelected: (SeparationTool) -> Unit
) {

    // Captured here so the click lambdas below can show toasts after composition has finished.
    val context = LocalContext.current
    val density = rememberScaledDensity()
    val viewModel: MusicStudioViewModel = viewModel()
    // The flow is collected only while the lifecycle is at least STARTED. Reading songs.value
    // during composition makes this composable recompose when the list changes.
    val songs = viewModel.filteredTools.collectAsStateWithLifecycle()

    // The bottom inset is applied outside the density provider, so it is resolved with the ambient
    // density. The top inset is converted to pixels inside the provider, with the scaled density.
    Box(modifier = Modifier.fillMaxSize().padding(bottom = paddingValues.calculateBottomPadding())) {
        // The screen content is laid out with the app's own density
        CompositionLocalProvider(LocalDensity provides density) {
            val topPadding = paddingValues.calculateTopPadding()

            // Separation clicks are routed through handleSeparationClick so that unavailable tools
            // give feedback instead of reaching the caller.
            AIStudioScreen(
                topPadding = topPadding,
                reimagineTools = reimagineTools,
                separationTools = separationTools,
                onSongMomentSelected = { context.showComingSoon(it) },
                onReimagineToolSelected = onReimagineToolSelected,
                onSeparationToolSelected = { item -> handleSeparationClick(onSeparationToolSelected, context, item) },
                songs = songs.value
            )
        }
    }
}

/**
 * Shows a "coming soon" toast unless the item is premium.
 */
private fun Context.showComingSoon(item: SongPrompt) {
    // Premium items return silently, and every other item gets a short toast.
    if (item.isPremium) return
    Toast.makeText(this, StringIds.coming_soon, Toast.LENGTH_SHORT).show()
}

private fun handleSeparationClick(
    onSeparationToolSelected: (SeparationTool) -> Unit,
    context: Context,
    item: SeparationTool
) {
    // Disabled separation cards still reach this function through the outer clickable added in
    // AIStudioScreen. Those unavailable tools get the toast, and only available ones reach the
    // caller's callback.
    if (item.isAvailable)
        onSeparationToolSelected(item)
    else
        Toast.makeText(context, StringIds.coming_soon, Toast.LENGTH_SHORT).show()
}

// ── Screen body ──

@Composable
fun AIStudioScreen(
    topPadding: Dp,
    reimagineTools: List<ReimagineTool>,
    separationTools: List<SeparationTool>,
    onSongMomentSelected: (SongPrompt) -> Unit,
    onReimagineToolSelected: (ReimagineTool) -> Unit,
    onSeparationToolSelected: (SeparationTool) -> Unit,
    songs: List<SongEntity>
) {
    // Remembered so the scroll position survives recomposition.
    val scrollState = rememberScrollState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = topPadding)
    ) {
        // The vertical padding comes after verticalScroll, so it scrolls with the content instead
        // of staying fixed.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .verticalScroll(scrollState)
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // ── Reimagine Your Song ──
            DashboardSectionHeader(
                titleRes = StringIds.reimagine_your_song,
                subtitleRes = StringIds.reimagine_your_song_subtitle
            )

            // Row 1: first 3 tools, Row 2: last 2 tools
            Column(
                modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // With weight(1f), the cards in a row share its width equally, so the three-card
                // row has narrower cards than the two-card row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The rows are split by take(3) and takeLast(2). Five entries give three cards
                    // and then two. More than five would leave the middle entries off screen, and
                    // fewer than five would put some entries in both rows.
                    reimagineTools.take(3).forEach { tool ->
                        ToolCard(
                            modifier = Modifier.weight(1f),
                            labelRes = tool.labelRes,
                            iconRes = tool.iconRes,
                            color = tool.color,
                            enabled = tool.isAvailable,
                            onClick = { onReimagineToolSelected(tool) }
                        )
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    reimagineTools.takeLast(2).forEach { tool ->
                        ToolCard(
                            modifier = Modifier.weight(1f),
                            labelRes = tool.labelRes,
                            iconRes = tool.iconRes,
                            color = tool.color,
                            enabled = tool.isAvailable,
                            onClick = { onReimagineToolSelected(tool) }
                        )
                    }
                }
            }

            // ── AI Audio Separation ──
            DashboardSectionHeader(
                titleRes = StringIds.ai_audio_separation,
                subtitleRes = StringIds.ai_audio_separation_subtitle
            )

            // All separation tools in one row
            Row(
                modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // ToolCard drops its own click handler when disabled, so an unavailable tool gets
                // an outer clickable here instead. Available tools use ToolCard's handler. The
                // clip comes before clickable so the ripple stays inside the rounded corners.
                separationTools.forEach { tool ->
                    ToolCard(
                        modifier = Modifier.weight(1f).then(
                            if (tool.isAvailable) Modifier
                            else Modifier.clip(RoundedCornerShape(12.dp)).clickable { onSeparationToolSelected(tool) }
                        ),
                        labelRes = tool.labelRes,
                        iconRes = tool.iconRes,
                        color = tool.color,
                        enabled = tool.isAvailable,
                        onClick = { onSeparationToolSelected(tool) }
                    )
                }
            }
        }

        // ── Progress banner pinned to the bottom ──
        AIStudioProgressBanner(
            items = songs,
            modifier = Modifier.padding(bottom = 8.dp).fillMaxWidth().align(Alignment.BottomCenter)
        )
    }
}

// ── Section header (title + subtitle) ──

@Composable
private fun DashboardSectionHeader(
    titleRes: Int,
    subtitleRes: Int
) {
    // Uses the same 20dp horizontal padding as the tool rows, so headers line up with the cards.
    Column(
        modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = stringResource(titleRes),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
        )
        // Line height is 1.5 times the font size. For example, a 14sp bodyMedium gives 21sp lines.
        Text(
            text = stringResource(subtitleRes),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium.copy(
                lineHeight = MaterialTheme.typography.bodyMedium.fontSize * 1.5f
            )
        )
    }
}

// ── Menu icon (tinted rounded square + icon) ──

@Composable
fun MenuIcon(
    color: Color,
    iconRes: Int,
    size: Dp = 32.dp
) {
    // The tint is drawn at 12% alpha behind the icon. The icon is fixed at 16dp whatever size is
    // passed, so the default 32dp leaves 8dp on each side.
    Box(
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(8.dp))
            .background(color = color.copy(alpha = 0.12f)),
        contentAlignment = Alignment.Center
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services
        // announce only the card label.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}

// ── Tool card ──

@Composable
private fun ToolCard(
    modifier: Modifier = Modifier,
    labelRes: Int,
    iconRes: Int,
    color: Color,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Modifier order matters here. The caller's modifier (weight and any outer clickable) is
    // applied first, then clip, background and click. Alpha dims the whole card to 50% when it is
    // disabled. Padding comes last, so it lies inside the tappable, colored area.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(color = AppColors.primaryDark)
            .then(if (enabled) Modifier.clickable(onClick = onClick) else Modifier)
            .then(if (!enabled) Modifier.alpha(0.5f) else Modifier)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Uses MenuIcon's default 32dp size.
        MenuIcon(color = color, iconRes = iconRes)
        // Setting minLines and maxLines both to 2 makes every label take exactly two lines, so
        // cards in the same row keep equal height. Longer labels are cut off with an ellipsis.
        Text(
            text = stringResource(labelRes),
            color = MaterialTheme.colorScheme.onSurface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2,
            style = MaterialTheme.typography.bodyMedium.copy(
                lineHeight = MaterialTheme.typography.bodyMedium.fontSize * 1.5f
            )
        )
    }
}

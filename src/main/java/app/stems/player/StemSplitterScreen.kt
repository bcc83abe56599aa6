/*
 * Builds the stem-splitting screen. The top-level composable collects the StemSplitterViewModel
 * flows, works out a duration and a display copy of the selected song, and passes plain values and
 * callbacks to a stateless content composable. Data moves down as parameters and events move back
 * up as lambdas into the view model, and each stem is named by its title string. The content
 * stacks a header with a preview card, a scrolling list of per-stem level rows, and a pinned apply
 * button. While the view model reports loading, the content is blurred and a SeparationProgress
 * overlay is drawn over it. defaultStems builds a starting list of four stems.
 */
package app.stems.player

import studio.SeparationTool
import studio.MenuIcon
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import app.ui.vocalremover.SeparationProgress
import app.ui.vocalremover.formatTime
import app.song.model.SongEntity
import app.paywall.components.TokenConsumeScreen
import controls.PlayerControls
import app.resources.StringIds
import com.zenmevia.aimusic.R
import app.ui.general.TopbarInMenu
import app.ui.theme.AppColors
import app.util.NumberFormatter
import kotlin.math.roundToLong

@Composable
fun StemSplitterScreen(
    title: String?,
    subtitle: String?,
    paddingValues: PaddingValues,
    tokenCount: String,
    vm: StemSplitterViewModel = viewModel(),
    onNavigationBack: () -> Unit,
    onNavigateToPaywall: (String?) -> Unit,
) {
    // Each flow is collected with lifecycle awareness, so collection pauses when the screen drops
    // below STARTED, and any new value recomposes this function.
    val state by vm.stemStateFlow.collectAsStateWithLifecycle()
    val tokens by vm.tokenCostFlow.collectAsStateWithLifecycle()
    val song by vm.selectedSongFlow.collectAsStateWithLifecycle()
    val isProcessing by vm.loadingStatus.collectAsStateWithLifecycle()
    val isPlaying by vm.isPlayingFlow.collectAsStateWithLifecycle()
    // The buffering flag is what reaches PlayerControls as its enabled flag, through isEnabled on
    // the content and the preview card.
    val isActive by vm.isBufferingFlow.collectAsStateWithLifecycle()
    val currentTime by vm.positionFlow.collectAsStateWithLifecycle()
    val totalDuration by vm.durationFlow.collectAsStateWithLifecycle()

    // songDuration is read before the remember block so it can serve as one of the block's keys.
    val songDuration = song?.duration
    // The player's duration wins; otherwise the song's duration (seconds) is converted to milliseconds
    val durationMs = remember(songDuration, totalDuration) {
        val fallbackDuration = song?.duration?.toLong() ?: 0L
        // Worked example: if the player reports 0 and the song's duration is 183.4, the result is
        // 183400 ms; a negative song duration is clamped to 0. The block reruns only when
        // songDuration or totalDuration changes.
        if (totalDuration > 0L) {
            totalDuration
        } else if (songDuration != null) {
            (songDuration * 1000.0).roundToLong().coerceAtLeast(0L)
        } else if (fallbackDuration > 0L) {
            fallbackDuration
        } else {
            0L
        }
    }

    // onPlay is keyed on vm, so one lambda instance survives recompositions and the preview card
    // is not handed a new callback each time.
    val onPlay = remember(vm) { { vm.resumePolling() } }
    // onStop pauses polling and onCancel refreshes the balance. Both lambdas are rebuilt whenever
    // currentTime changes, and onStop also when durationMs changes.
    val onStop = remember(currentTime, durationMs) { { vm.pausePolling() } }
    val onCancel = remember(currentTime) { { vm.refreshBalance() } }

    // Blurring only when the view model reports loading keeps the blur effect out of the normal
    // layout; remember avoids building a new modifier chain on every recomposition.
    val contentModifier = remember(isProcessing) {
        if (isProcessing) Modifier.fillMaxSize().blur(16.dp) else Modifier.fillMaxSize()
    }

    // Runs selectSong on first composition and again each time title changes. A null title is
    // passed to the view model unchanged.
    LaunchedEffect(title) {
        vm.selectSong(title)
    }

    // with brings NumberFormatter into scope so its formatNumber extension can be called on the
    // token cost.
    val formattedTokens = with(NumberFormatter) { tokens.formatNumber() }
    // The copy leaves the view model's SongEntity untouched. A null or blank title is swapped for
    // the localized unknown-track string, and a null song stays null.
    val previewSong = song?.let { currentSong ->
        val songTitle = song?.title ?: ""
        currentSong.copy(title = if (songTitle.isBlank()) stringResource(StringIds.unknown_track) else songTitle)
    }

    // hasProgress is true as soon as at least one stem item exists, and it alone decides whether
    // the apply button looks and acts enabled.
    StemSplitterScreenContent(
        modifier = contentModifier,
        paddingValues = paddingValues,
        tokenCount = tokenCount,
        formattedTokens = formattedTokens,
        track = previewSong,
        durationMs = durationMs,
        progressItems = state.progressItems,
        progressControlsEnabled = state.areProgressControlsEnabled,
        hasExistingStemResult = state.hasExistingStemResult,
        isPlaying = isPlaying,
        isEnabled = isActive,
        hasProgress = !state.progressItems.isEmpty(),
        isProcessing = isProcessing,
        onNavigationBack = onNavigationBack,
        onNavigateToPaywall = onNavigateToPaywall,
        onApply = vm::onStemSplitClicked,
        onProgressUpdate = vm::setItemProgress,
        onMute = vm::toggleItemMute,
        onMonitor = vm::toggleItemSelection,
        onPlay = onPlay,
        onStop = onStop,
        onCancel = onCancel,
    )
}

/**
 * Holds no state of its own. Everything it shows comes from parameters, and every user action goes
 * out through the callback parameters.
 */
@Composable
private fun StemSplitterScreenContent(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues,
    tokenCount: String,
    formattedTokens: String,
    track: SongEntity?,
    durationMs: Long,
    progressItems: List<StemSplitterProgressItem>,
    progressControlsEnabled: Boolean,
    hasExistingStemResult: Boolean,
    isPlaying: Boolean,
    isEnabled: Boolean,
    hasProgress: Boolean,
    isProcessing: Boolean,
    onNavigationBack: () -> Unit,
    onNavigateToPaywall: (String?) -> Unit,
    onApply: () -> Unit,
    onProgressUpdate: (String, Float) -> Unit,
    onMute: (String) -> Unit,
    onMonitor: (String) -> Unit,
    onPlay: () -> Unit,
    onStop: () -> Unit,
    onCancel: () -> Unit,
) {
    // The one tool entry supplies the top bar label, the header icon, the header title and the
    // accent colour of the preview card.
    val tool = SeparationTool.STEM_SEPARATION
    // The bottom inset of the navigation bar is added to the apply button's padding, so the button
    // sits above the system bar rather than under it.
    val navigationBarPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // The premium action in the top bar opens the paywall with a null argument, while the back
    // action is shared with the progress overlay below.
    TopbarInMenu(
        padding = paddingValues,
        title = stringResource(tool.labelRes),
        onNavigationBack = onNavigationBack,
        onPremiumClick = { onNavigateToPaywall(null) },
        tokenCount = tokenCount,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.canvas),
        ) {
            // Only this column receives the caller's modifier, and that is the one carrying the
            // blur. The overlay further down is a sibling in the Box, so it stays sharp.
            Column(
                modifier = modifier.fillMaxSize(),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    MenuIcon(tool.color, tool.iconRes, 50.dp)
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        Text(
                            text = stringResource(tool.labelRes),
                            color = AppColors.ivory,
                            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
                        )
                        Text(
                            text = stringResource(StringIds.stem_splitter_description),
                            color = AppColors.mutedText,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // Shows the formatted token cost, centred in the header column.
                    TokenConsumeScreen(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        tokenCost = formattedTokens,
                    )
                    StemSplitterPreviewCard(
                        track = track,
                        durationMs = durationMs,
                        accentColor = tool.color,
                        isPlaying = isPlaying,
                        isEnabled = isEnabled,
                        onPlay = onPlay,
                        onStop = onStop,
                        onCancel = onCancel,
                    )
                }
                // weight(1f) lets the list take whatever height is left between the header and the
                // apply button, so the button stays pinned to the bottom and only the list
                // scrolls.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // This spacer adds 4dp above the first stem row, on top of the 16dp spacing
                    // between items.
                    item {
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                    // The title is used as the item key, so titles must be unique, because
                    // LazyColumn rejects duplicate keys. Each callback captures item.title, which
                    // is how the view model tells one stem from another.
                    items(progressItems, key = { it.title }) { item ->
                        StemSplitterProgressRow(
                            item = item,
                            enabled = progressControlsEnabled,
                            onProgressUpdate = { onProgressUpdate(item.title, it) },
                            onMute = { onMute(item.title) },
                            onMonitor = { onMonitor(item.title) },
                        )
                    }
                }
                // The label switches to "apply changes" when an earlier stem result exists. While
                // processing, the button shows a spinner and ignores taps.
                StemSplitterApplyButton(
                    enabled = hasProgress,
                    inProgress = isProcessing,
                    changed = hasExistingStemResult,
                    bottomPadding = navigationBarPadding + 20.dp,
                    onApply = onApply,
                )
            }
            // This overlay is drawn after the column inside the same Box, so it covers the blurred
            // content. Its back action leaves the screen through onNavigationBack.
            if (isProcessing) {
                SeparationProgress(
                    stringResource(StringIds.mixing_stems_title),
                    stringResource(StringIds.mixing_stems_desc),
                    false,
                    onNavigationBack,
                )
            }
        }
    }
}

/**
 * A card with a localized heading, the track artwork or a placeholder, the track title, the
 * formatted duration and the player controls. Every tap is forwarded to the callbacks.
 */
@Composable
private fun StemSplitterPreviewCard(
    track: SongEntity?,
    durationMs: Long,
    accentColor: Color,
    isPlaying: Boolean,
    isEnabled: Boolean,
    onPlay: () -> Unit,
    onStop: () -> Unit,
    onCancel: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(AppColors.surfaceDim)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = stringResource(StringIds.change_genre_preview_title),
                    color = AppColors.ivory,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                )
                Text(
                    text = stringResource(StringIds.change_genre_preview_desc),
                    color = AppColors.mutedText,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null URL and a blank URL both count as having no image. That case gets the
            // divider-coloured tile with a note icon; otherwise the tile is tinted with the accent
            // colour behind the loaded image.
            Box(
                modifier = Modifier
                    .size(68.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        if (!track?.imageUrl.isNullOrBlank()) {
                            accentColor.copy(alpha = 0.12f)
                        } else {
                            AppColors.divider
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                if (!track?.imageUrl.isNullOrBlank()) {
                    AsyncImage(
                        model = track?.imageUrl,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    Image(
                        painter = painterResource(R.drawable.ic_note),
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                    )
                }
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // The top-level screen already replaces a blank title with the unknown-track
                // string, so "N/A" appears only when track itself is null.
                Text(
                    text = track?.title?.takeIf { it.isNotBlank() } ?: "N/A",
                    color = AppColors.ivory,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                )
                // durationMs is the milliseconds value worked out in StemSplitterScreen, from the
                // player's duration or else from the song's own duration.
                Text(
                    text = formatTime(durationMs),
                    color = AppColors.mutedText,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The arguments are passed by position, so the order here (playing flag, 1.15f,
            // colour, enabled flag, onPlay, onCancel, onStop) must match the parameter order of
            // PlayerControls.
            PlayerControls(
                isPlaying,
                1.15f,
                AppColors.primary,
                isEnabled,
                onPlay,
                onCancel,
                onStop,
            )
        }
    }
}

/**
 * One stem row: a localized label, the level track, and two toggle buttons. The mute button's
 * border reflects isMuted and the monitor button's border reflects isSolo. All three controls take
 * input only when enabled is true.
 */
@Composable
private fun StemSplitterProgressRow(
    item: StemSplitterProgressItem,
    enabled: Boolean,
    onProgressUpdate: (Float) -> Unit,
    onMute: () -> Unit,
    onMonitor: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // titleRes gives the text shown on screen, while title stays the key that identifies the
        // stem to the view model.
        Text(
            text = stringResource(item.titleRes),
            color = AppColors.ivory,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold),
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            StemSplitterProgressTrack(
                progress = item.progress,
                isEnabled = enabled,
                onProgressUpdate = onProgressUpdate,
                modifier = Modifier.weight(1f),
            )
            Row(
                modifier = Modifier.fillMaxHeight(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                StemSplitterRoundIconButton(
                    icon = R.drawable.stem_voice,
                    contentDescription = "Preview",
                    enabled = enabled,
                    selected = item.isMuted,
                    onClick = onMute,
                )
                StemSplitterRoundIconButton(
                    icon = R.drawable.stem_earpod,
                    contentDescription = "Monitor",
                    enabled = enabled,
                    selected = item.isSolo,
                    onClick = onMonitor,
                )
            }
        }
    }
}

/**
 * A 36dp circular icon button. When selected, it gets a 1.5dp accent border; otherwise the border
 * is zero-width and transparent. When disabled, clicks are ignored but the icon is drawn the same.
 */
@Composable
private fun StemSplitterRoundIconButton(
    icon: Int,
    contentDescription: String,
    enabled: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(AppColors.surface)
            .border(
                width = if (selected) 1.5.dp else 0.dp,
                color = if (selected) AppColors.accent else Color.Transparent,
                shape = CircleShape,
            )
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = contentDescription,
            modifier = Modifier.size(18.dp),
        )
    }
}

/**
 * A full-width pill button. enabled sets its colour, and clicks go through only when enabled is
 * true and inProgress is false, so repeated taps during processing do nothing.
 */
@Composable
private fun StemSplitterApplyButton(
    enabled: Boolean,
    inProgress: Boolean,
    changed: Boolean,
    bottomPadding: Dp,
    onApply: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = bottomPadding)
            .height(56.dp)
            .clip(CircleShape)
            .background(if (enabled) AppColors.accent else AppColors.surface)
            .clickable(enabled = enabled && !inProgress, onClick = onApply),
        contentAlignment = Alignment.Center,
    ) {
        // The spinner takes the place of the label, so the label text does not show while
        // processing. The background still follows enabled alone.
        if (inProgress) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = AppColors.canvas,
                strokeWidth = 2.dp,
            )
        } else {
            Text(
                text = stringResource(
                    if (changed) StringIds.stem_splitter_apply_changes else StringIds.stem_splitter_get_stems,
                ),
                color = if (enabled) AppColors.canvas else AppColors.mutedText,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
            )
        }
    }
}

/**
 * A custom level track drawn from the clamped progress, with a fully transparent Material Slider
 * laid over the whole box to catch the drag. The Slider works on a 0..100 scale, and its callback
 * clamps the value and divides by 100, so onProgressUpdate always receives a value from 0 to 1.
 */
@Composable
private fun StemSplitterProgressTrack(
    progress: Float,
    isEnabled: Boolean,
    onProgressUpdate: (Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clamping keeps every offset and width below within the track, even if the view model stores
    // a level outside 0..1.
    val clampedProgress = progress.coerceIn(0f, 1f)
    BoxWithConstraints(
        modifier = modifier
            .height(36.dp)
            .clip(CircleShape)
            .background(AppColors.divider),
    ) {
        val edgePadding = 4.dp
        val innerPadding = 8.dp
        val barHeight = 28.dp
        val thumbSize = 20.dp
        // Worked example with maxWidth 200dp: fullWidth is 192 and canvasWidth is 188. At progress
        // 0.5, thumbOffset = 172*0.5+4 = 90 and fillWidth = 172*0.5+10 = 96. The thumb's centre,
        // measured from the bar's start, is 90-4+10 = 96, so the fill always ends at the thumb's
        // centre. At progress 0 that point is 10dp in; at progress 1 it is 182dp in.
        val fullWidth = maxWidth - edgePadding * 2
        val canvasWidth = maxWidth - innerPadding - edgePadding
        val thumbOffset = ((maxWidth - thumbSize - edgePadding * 2) * clampedProgress + edgePadding)
            .coerceIn(edgePadding, maxWidth - thumbSize - edgePadding)
        val fillWidth = ((fullWidth - thumbSize) * clampedProgress + thumbSize / 2)
            .coerceIn(0.dp, fullWidth)

        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = edgePadding)
                .width(fullWidth)
                .height(barHeight)
                .clip(CircleShape)
                .background(if (isEnabled) Color(0xFF17211A) else AppColors.divider),
        )
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = edgePadding)
                .width(fillWidth)
                .height(barHeight)
                .clip(CircleShape)
                .background(if (isEnabled) AppColors.accent.copy(alpha = 0.2f) else Color.Transparent),
        )
        // Dots marking the filled part of the track
        Canvas(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = innerPadding)
                .width(canvasWidth)
                .height(barHeight),
        ) {
            val dotRadius = 2.dp.toPx()
            // Fourteen dots at indices 0 to 13 are spaced width/13 apart, so the first sits at x=0
            // and the last at the right edge. For example, with a width of 130px and progress 0.5,
            // spacing is 10 and filledWidth is 65, so the dots at x=0 through 60 are drawn, seven
            // in all. At progress 0 the dot at x=0 is still drawn.
            val spacing = size.width / 13
            val filledWidth = size.width * clampedProgress
            for (index in 0 until 14) {
                val x = index * spacing
                if (x <= filledWidth) {
                    val dotColor = if (isEnabled) AppColors.accent.copy(alpha = 0.2f) else AppColors.surface
                    drawCircle(color = dotColor, radius = dotRadius, center = Offset(x, size.height / 2f))
                }
            }
        }
        // The 28dp halo starts 4dp left of the 20dp thumb. Its centre is thumbOffset-4+14 =
        // thumbOffset+10, which is the thumb's centre, so the halo extends 4dp beyond the thumb on
        // each side.
        Box(
            modifier = Modifier
                .padding(start = (thumbOffset - edgePadding).coerceAtLeast(0.dp))
                .align(Alignment.CenterStart)
                .size(barHeight)
                .clip(CircleShape)
                .background(if (isEnabled) AppColors.accent.copy(alpha = 0.18f) else Color.Transparent),
        )
        // The thumb is drawn last among the visual layers, so it sits above the bar, the fill, the
        // dots and the halo. Only the transparent Slider lies above it.
        Box(
            modifier = Modifier
                .padding(start = thumbOffset)
                .align(Alignment.CenterStart)
                .size(thumbSize)
                .clip(CircleShape)
                .background(if (isEnabled) AppColors.accent else AppColors.surface),
        )
        // Invisible slider on top that handles the drag input
        Slider(
            value = clampedProgress * 100f,
            onValueChange = { onProgressUpdate(it.coerceIn(0f, 100f) / 100f) },
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center),
            enabled = isEnabled,
            valueRange = 0f..100f,
            colors = SliderDefaults.colors(
                thumbColor = Color.Transparent,
                activeTrackColor = Color.Transparent,
                inactiveTrackColor = Color.Transparent,
                disabledThumbColor = Color.Transparent,
                disabledActiveTrackColor = Color.Transparent,
                disabledInactiveTrackColor = Color.Transparent,
            ),
        )
    }
}

/**
 * Four starting stems with distinct titles, which the list's key rule requires. Each title must
 * match the string passed back by the row callbacks, and each progress value is a starting level
 * between 0 and 1.
 */
fun defaultStems(): List<StemSplitterProgressItem> = listOf(
    StemSplitterProgressItem(title = "Vocals", titleRes = StringIds.vocals, progress = 0.82f),
    StemSplitterProgressItem(title = "Bass", titleRes = StringIds.bass, progress = 0.56f),
    StemSplitterProgressItem(title = "Drums", titleRes = StringIds.drums, progress = 0.28f),
    StemSplitterProgressItem(title = "Other", titleRes = StringIds.other, progress = 0.56f),
)

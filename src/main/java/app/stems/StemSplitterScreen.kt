/*
 * Builds the stem separation screen. A stateful entry point collects the view model's flows,
 * resolves a display duration and a display track, and passes plain values and callbacks to a
 * stateless content tree. That tree shows a feature header, the token cost, a preview card with
 * playback controls, a scrollable list of per-stem level rows and an apply button. While mixing,
 * it also shows a processing dialog. Each row callback is bound to a stem id before it reaches the
 * view model, and playback is stopped on dispose and before every navigation callback runs.
 */
package app.stems

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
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
import app.resources.StringIds
import com.zenmevia.aimusic.R
import coil3.compose.AsyncImage
import common.ProcessingDialog
import common.formatDuration
import feature.Feature
import feature.FeatureIcon
import format.NumberFormatter
import kotlin.math.roundToLong
import model.Track
import player.PlaybackControls
import scaffold.FeatureScaffold
import app.theme.AppColors
import tokens.TokenCostBadge

// ── Entry Point ────────────────────────────────────────────────────────────

@Composable
fun StemSplitterScreen(viewModel: StemSplitterViewModel) {
    // Stop tracking once the screen leaves the composition
    DisposableEffect(Unit) {
        onDispose { viewModel.stopTracking() }
    }
}

// ── Stem Rows ──────────────────────────────────────────────────────────────

// One row per stem; every callback is bound to the stem's id
fun LazyListScope.stemItems(
    stems: List<StemItem>,
    enabled: Boolean,
    onSliderValueChange: (String, Float) -> Unit,
    onTextSubmit: (String) -> Unit,
    onTextInput: (String) -> Unit,
) {
    // Items are not keyed, so Compose identifies each row by its position, and the same enabled
    // flag applies to every row.
    items(stems) { stem ->
        StemRow(
            stem,
            enabled,
            { value -> onSliderValueChange(stem.id, value) },
            { onTextSubmit(stem.id) },
            { onTextInput(stem.id) },
        )
    }
}

/**
 * Stateful entry point. It turns the view model's flows into values, wires navigation so that
 * playback stops first, and delegates all layout to StemSplitterScreenContent.
 */
@Composable
fun StemSplitterScreen(
    trackId: String?,
    projectId: String?,
    paddingValues: PaddingValues,
    tokenCount: String,
    viewModel: StemSplitterViewModel = viewModel(),
    onNavigationBack: () -> Unit,
    onNavigateToPaywall: (String?) -> Unit,
    onNavigateBackToStudio: () -> Unit,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least started, so these
    // values stop updating while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val tokenCost by viewModel.tokenCost.collectAsStateWithLifecycle()
    val track by viewModel.track.collectAsStateWithLifecycle()
    val isMixing by viewModel.isMixing.collectAsStateWithLifecycle()
    val isPlaying by viewModel.isPlaying.collectAsStateWithLifecycle()
    val isPreviewLoading by viewModel.isPreviewLoading.collectAsStateWithLifecycle()
    val playbackPosition by viewModel.playbackPosition.collectAsStateWithLifecycle()
    val durationMillis by viewModel.durationMillis.collectAsStateWithLifecycle()

    // Prefer the player's duration, then the track's duration in seconds.
    val trackDurationSeconds = track?.durationSeconds
    // Example: if the player reports 0 and the track says 183.4 seconds, the result is 183400 ms.
    // Negative track durations are clamped to 0, and with no player value and no track the result
    // is 0.
    val resolvedDurationMillis = remember(trackDurationSeconds, durationMillis) {
        val fallbackDuration = track?.durationSeconds?.toLong() ?: 0L
        when {
            durationMillis > 0L -> durationMillis
            trackDurationSeconds != null -> (trackDurationSeconds * 1000.0).roundToLong().coerceAtLeast(0L)
            fallbackDuration > 0L -> fallbackDuration
            else -> 0L
        }
    }

    val onTogglePlayback: () -> Unit = { viewModel.togglePlayback() }
    // Both skip lambdas are recreated whenever their keys change, including on every playback
    // position update. The keys do not change which view model method is called.
    val onSkipBackward: () -> Unit = remember(playbackPosition, resolvedDurationMillis) {
        { viewModel.skipBackward() }
    }
    val onSkipForward: () -> Unit = remember(playbackPosition) {
        { viewModel.skipForward() }
    }

    // The content is blurred while the stems are being mixed.
    val contentModifier = remember(isMixing) {
        // Only the inner content Column receives this modifier. The ProcessingDialog is drawn
        // outside that Column in the same Box, so the dialog stays sharp over the blurred content.
        if (isMixing) Modifier.fillMaxSize().blur(16.dp) else Modifier.fillMaxSize()
    }

    // Runs on first composition and again whenever either id changes, so switching the track or
    // project re-initializes the view model without recreating the screen.
    LaunchedEffect(trackId, projectId) {
        viewModel.initialize(trackId, projectId)
    }
    // Keyed on the view model, so playback stops when the screen leaves composition or when a
    // different view model instance is supplied.
    DisposableEffect(viewModel) {
        onDispose { viewModel.stopPlayback() }
    }

    // Each navigation callback stops playback before navigating, so the preview does not keep
    // playing on the next screen.
    val onBack: () -> Unit = {
        viewModel.stopPlayback()
        onNavigationBack()
    }
    val onPaywall: (String?) -> Unit = { source: String? ->
        viewModel.stopPlayback()
        onNavigateToPaywall(source)
    }
    val onBackToStudio: () -> Unit = {
        viewModel.stopPlayback()
        onNavigateBackToStudio()
    }

    val tokenCostText = NumberFormatter.format(tokenCost)

    val currentTrack = track
    // A null track stays null so the preview card can show its placeholder. Otherwise the track is
    // copied with its title replaced by the unknown-track string when blank; for example, a title
    // of "  " is shown as that string.
    val displayTrack = if (currentTrack == null) {
        null
    } else {
        val title = track?.title ?: ""
        currentTrack.copy(title = if (title.isBlank()) stringResource(StringIds.unknown_track) else title)
    }

    // hasProgressItems is derived here from the list, so the apply button is enabled exactly when
    // there is at least one stem row.
    StemSplitterScreenContent(
        modifier = contentModifier,
        paddingValues = paddingValues,
        tokenCount = tokenCount,
        tokenCostText = tokenCostText,
        track = displayTrack,
        durationMillis = resolvedDurationMillis,
        progressItems = uiState.progressItems,
        areProgressControlsEnabled = uiState.areProgressControlsEnabled,
        hasExistingStemResult = uiState.hasExistingStemResult,
        isPlaying = isPlaying,
        isPreviewLoading = isPreviewLoading,
        hasProgressItems = uiState.progressItems.isNotEmpty(),
        isMixing = isMixing,
        onBack = onBack,
        onPaywall = onPaywall,
        onBackToStudio = onBackToStudio,
        onApplyClick = viewModel::onApplyButtonClick,
        onProgressChange = viewModel::updateProgressItem,
        onMuteClick = viewModel::onMuteClick,
        onMonitorClick = viewModel::onMonitorClick,
        onTogglePlayback = onTogglePlayback,
        onSkipBackward = onSkipBackward,
        onSkipForward = onSkipForward,
    )
}

/**
 * Stateless layout. A fixed header column sits above a LazyColumn that takes the remaining height,
 * and the apply button is pinned below the list.
 */
@Composable
private fun StemSplitterScreenContent(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues,
    tokenCount: String,
    tokenCostText: String,
    track: Track?,
    durationMillis: Long,
    progressItems: List<StemProgressItem>,
    areProgressControlsEnabled: Boolean,
    hasExistingStemResult: Boolean,
    isPlaying: Boolean,
    isPreviewLoading: Boolean,
    hasProgressItems: Boolean,
    isMixing: Boolean,
    onBack: () -> Unit,
    onPaywall: (String?) -> Unit,
    onBackToStudio: () -> Unit,
    onApplyClick: () -> Unit,
    onProgressChange: (String, Float) -> Unit,
    onMuteClick: (String) -> Unit,
    onMonitorClick: (String) -> Unit,
    onTogglePlayback: () -> Unit,
    onSkipBackward: () -> Unit,
    onSkipForward: () -> Unit,
) {
    val feature = Feature.STEM_SEPARATION
    // The navigation bar inset is added to the apply button's bottom padding so the button stays
    // above the system bar.
    val navigationBarsBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    // The token counter opens the paywall with a null source, while other callers of onPaywall may
    // pass a source string.
    FeatureScaffold(
        paddingValues = paddingValues,
        title = stringResource(feature.titleRes),
        onBackClick = onBack,
        onTokenClick = { onPaywall(null) },
        tokenCount = tokenCount,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.background),
        ) {
            // Uses the caller's modifier, which is blurred while mixing, so the header, list and
            // apply button are all blurred together.
            Column(modifier = modifier.fillMaxSize()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    FeatureIcon(feature.color, feature.iconRes, 50.dp)
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        Text(
                            text = stringResource(feature.titleRes),
                            color = AppColors.textPrimary,
                            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
                        )
                        Text(
                            text = stringResource(StringIds.stem_splitter_description),
                            color = AppColors.textSecondary,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                    TokenCostBadge(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        text = tokenCostText,
                    )
                    StemSplitterPreviewCard(
                        track = track,
                        durationMillis = durationMillis,
                        accentColor = feature.color,
                        isPlaying = isPlaying,
                        isPreviewLoading = isPreviewLoading,
                        onTogglePlayback = onTogglePlayback,
                        onSkipBackward = onSkipBackward,
                        onSkipForward = onSkipForward,
                    )
                }
                // weight(1f) gives the list whatever height is left after the header and the apply
                // button, so only the stem rows scroll.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // This 4dp spacer plus the 16dp spacedBy gap puts the first stem row 20dp
                    // below the top of the list.
                    item { Spacer(modifier = Modifier.height(4.dp)) }
                    // Rows are keyed by stem id, so a row keeps its identity when the list is
                    // reordered. Compose throws if two items share an id. The preview button is
                    // wired to onMuteClick, so it toggles the stem's mute state.
                    items(progressItems, key = { it.id }) { item ->
                        StemSplitterProgressRow(
                            item = item,
                            enabled = areProgressControlsEnabled,
                            onProgressChange = { onProgressChange(item.id, it) },
                            onPreviewClick = { onMuteClick(item.id) },
                            onMonitorClick = { onMonitorClick(item.id) },
                        )
                    }
                }
                // Clicking is also blocked while mixing, because isLoading disables the click even
                // when the button is enabled.
                StemSplitterApplyButton(
                    enabled = hasProgressItems,
                    isLoading = isMixing,
                    hasExistingStemResult = hasExistingStemResult,
                    bottomPadding = navigationBarsBottom + 20.dp,
                    onClick = onApplyClick,
                )
            }
            // The dialog's action is onBackToStudio, which stops playback before navigating back.
            if (isMixing) {
                ProcessingDialog(
                    stringResource(StringIds.mixing_stems_title),
                    stringResource(StringIds.mixing_stems_desc),
                    true,
                    onBackToStudio,
                )
            }
        }
    }
}

/**
 * Preview card that shows the track cover, title and duration next to playback controls. It reads
 * no state of its own.
 */
@Composable
private fun StemSplitterPreviewCard(
    track: Track?,
    durationMillis: Long,
    accentColor: Color,
    isPlaying: Boolean,
    isPreviewLoading: Boolean,
    onTogglePlayback: () -> Unit,
    onSkipBackward: () -> Unit,
    onSkipForward: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(AppColors.cardBackground)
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
                    color = AppColors.textPrimary,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                )
                Text(
                    text = stringResource(StringIds.change_genre_preview_desc),
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val backgroundCoverUrl = track?.coverUrl
            Box(
                modifier = Modifier
                    .size(68.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        if (backgroundCoverUrl != null && !backgroundCoverUrl.isBlank()) {
                            accentColor.copy(alpha = 0.12f)
                        } else {
                            AppColors.trackBackground
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                val coverUrl = track?.coverUrl
                // A null or blank URL falls back to a 28dp note icon, so no image request is made
                // for an empty URL.
                if (coverUrl != null && !coverUrl.isBlank()) {
                    AsyncImage(
                        model = coverUrl,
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
                // "N/A" appears when the track is null. This screen passes a display track whose
                // blank titles are already replaced, so a non-null track from it always has a
                // usable title.
                var title = "N/A"
                if (track != null) {
                    val trackTitle = track.title
                    if (trackTitle != null && !trackTitle.isBlank()) {
                        title = trackTitle
                    }
                }
                Text(
                    text = title,
                    color = AppColors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                )
                // Shows the resolved duration from the entry point, which is 0 when neither the
                // player nor the track gives one.
                Text(
                    text = formatDuration(durationMillis),
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            PlaybackControls(
                isPlaying,
                1.15f,
                AppColors.playButton,
                isPreviewLoading,
                onTogglePlayback,
                onSkipBackward,
                onSkipForward,
            )
        }
    }
}

/**
 * One stem row: the stem name above a level track and two toggles. The mute toggle shows a slash
 * while muted, and the monitor toggle shows an accent border while monitored.
 */
@Composable
private fun StemSplitterProgressRow(
    item: StemProgressItem,
    enabled: Boolean,
    onProgressChange: (Float) -> Unit,
    onPreviewClick: () -> Unit,
    onMonitorClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = stringResource(item.nameRes),
            color = AppColors.textPrimary,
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
            // weight(1f) lets the track take the width left after the two 36dp buttons, their 8dp
            // gap and the 12dp row spacing.
            StemSplitterProgressTrack(
                progress = item.progress,
                enabled = enabled,
                onProgressChange = onProgressChange,
                modifier = Modifier.weight(1f),
            )
            Row(
                modifier = Modifier.fillMaxHeight(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                StemSplitterRoundIconButton(
                    iconRes = R.drawable.stem_voice,
                    contentDescription = "Preview",
                    enabled = enabled,
                    selected = item.isMuted,
                    onClick = onPreviewClick,
                    showSlashWhenSelected = true,
                )
                StemSplitterRoundIconButton(
                    iconRes = R.drawable.stem_earpod,
                    contentDescription = "Monitor",
                    enabled = enabled,
                    selected = item.isMonitored,
                    onClick = onMonitorClick,
                )
            }
        }
    }
}

/**
 * Custom level control drawn as a background bar, a translucent fill, a row of dots and a thumb
 * with a halo. A transparent Slider on top handles input, working on 0 to 100 and converting back
 * to 0 to 1 on each change. The fill and thumb are placed by hand from maxWidth.
 */
@Composable
private fun StemSplitterProgressTrack(
    progress: Float,
    enabled: Boolean,
    onProgressChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clamping keeps the thumb and fill inside the bar even when the item holds a value outside 0
    // to 1.
    val clampedProgress = progress.coerceIn(0f, 1f)
    BoxWithConstraints(
        modifier = modifier
            .height(36.dp)
            .clip(CircleShape)
            .background(AppColors.trackBackground),
    ) {
        val edgePadding = 4.dp
        val dotsPadding = 8.dp
        val barHeight = 28.dp
        val thumbSize = 20.dp
        val trackWidth = maxWidth - edgePadding * 2f
        val dotsWidth = maxWidth - dotsPadding - edgePadding
        // Example at 200dp wide and progress 0.5: (200 - 20 - 8) × 0.5 + 4 = 90dp. The coercion
        // keeps the thumb between 4dp and 176dp from the left edge.
        val thumbOffset = ((maxWidth - thumbSize - edgePadding * 2f) * clampedProgress + edgePadding)
            .coerceIn(edgePadding, maxWidth - thumbSize - edgePadding)
        // The fill always ends at the thumb's centre. At 200dp wide and 0.5, the fill is (192 -
        // 20) × 0.5 + 10 = 96dp, ending at 4 + 96 = 100dp, which is also the thumb centre 90 + 10.
        // At progress 0 it is still 10dp wide, reaching the thumb's centre.
        val fillWidth = ((trackWidth - thumbSize) * clampedProgress + thumbSize / 2f)
            .coerceIn(0.dp, trackWidth)

        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = edgePadding)
                .width(trackWidth)
                .height(barHeight)
                .clip(CircleShape)
                .background(if (enabled) Color(0xFF17211A) else AppColors.trackBackground),
        )
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = edgePadding)
                .width(fillWidth)
                .height(barHeight)
                .clip(CircleShape)
                .background(if (enabled) AppColors.accent.copy(alpha = 0.2f) else Color.Transparent),
        )
        // Row of dots that are drawn only up to the current progress.
        Canvas(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = dotsPadding)
                .width(dotsWidth)
                .height(barHeight),
        ) {
            // Fourteen dots spaced width/13 apart put the first at x = 0 and the last at the full
            // width. A dot is drawn when its x is at most the filled width, so at progress 0.5
            // dots 0 to 6 are drawn (6/13 ≈ 0.46) and dot 7 (≈ 0.54) is not, and at 0 only the
            // first dot is drawn.
            val radius = 2.dp.toPx()
            val step = size.width / 13
            val filledWidth = size.width * clampedProgress
            for (index in 0 until 14) {
                val x = index * step
                if (!(x > filledWidth)) {
                    val color = if (enabled) AppColors.accent.copy(alpha = 0.2f) else AppColors.surface
                    val y = size.height / 2.0f
                    drawCircle(color = color, radius = radius, center = Offset(x, y))
                }
            }
        }
        // Halo behind the thumb.
        Box(
            modifier = Modifier
                .padding(start = (thumbOffset - 4.dp).coerceAtLeast(0.dp))
                .align(Alignment.CenterStart)
                .size(28.dp)
                .clip(CircleShape)
                .background(if (enabled) AppColors.accent.copy(alpha = 0.18f) else Color.Transparent),
        )
        // The 28dp halo drawn before this starts 4dp left of the thumb, which centres it on this
        // 20dp thumb because (28 - 20) / 2 = 4. The halo's offset is coerced at 0 so it never gets
        // negative padding.
        Box(
            modifier = Modifier
                .padding(start = thumbOffset)
                .align(Alignment.CenterStart)
                .size(thumbSize)
                .clip(CircleShape)
                .background(if (enabled) AppColors.accent else AppColors.surface),
        )
        // Invisible slider on top that handles the drag input.
        Slider(
            value = clampedProgress * 100.0f,
            onValueChange = { onProgressChange(it.coerceIn(0.0f, 100.0f) / 100.0f) },
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center),
            enabled = enabled,
            valueRange = 0.0f..100.0f,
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
 * Circular toggle button. When selected it shows either an accent border or a slash over the icon,
 * chosen by showSlashWhenSelected, and never both.
 */
@Composable
private fun StemSplitterRoundIconButton(
    iconRes: Int,
    contentDescription: String,
    enabled: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
    showSlashWhenSelected: Boolean = false,
) {
    val showBorder = selected && !showSlashWhenSelected
    val showSlash = selected && showSlashWhenSelected
    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(AppColors.surface)
            .border(
                if (showBorder) 1.5.dp else 0.dp,
                if (showBorder) AppColors.accent else Color.Transparent,
                CircleShape,
            )
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = contentDescription,
            modifier = Modifier.size(18.dp),
        )
        if (showSlash) {
            // Diagonal strike-through with an outline.
            Canvas(modifier = Modifier.size(22.dp)) {
                // The endpoints run from lower left to upper right at 14% and 86% of the 22dp
                // canvas. The 4dp surface-coloured stroke is drawn first under the 2dp accent
                // stroke, leaving a 1dp outline on each side.
                val start = Offset(size.width * 0.14f, size.height * 0.86f)
                val end = Offset(size.width * 0.86f, size.height * 0.14f)
                drawLine(
                    color = AppColors.surface,
                    start = start,
                    end = end,
                    strokeWidth = 4.dp.toPx(),
                    cap = StrokeCap.Round,
                )
                drawLine(
                    color = AppColors.accent,
                    start = start,
                    end = end,
                    strokeWidth = 2.dp.toPx(),
                    cap = StrokeCap.Round,
                )
            }
        }
    }
}

/**
 * Full-width apply button. Its label reads apply changes when a stem result already exists and get
 * stems otherwise, and while loading a spinner replaces the label.
 */
@Composable
private fun StemSplitterApplyButton(
    enabled: Boolean,
    isLoading: Boolean,
    hasExistingStemResult: Boolean,
    bottomPadding: Dp,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = bottomPadding)
            .height(56.dp)
            .clip(CircleShape)
            .background(if (enabled) AppColors.accent else AppColors.surface)
            .clickable(enabled = enabled && !isLoading, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = AppColors.background,
                strokeWidth = 2.dp,
            )
        } else {
            Text(
                text = stringResource(
                    if (hasExistingStemResult) StringIds.stem_splitter_apply_changes else StringIds.stem_splitter_get_stems,
                ),
                color = if (enabled) AppColors.background else AppColors.textSecondary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            )
        }
    }
}

/**
 * Sample rows with fixed ids, which must stay distinct because the list keys rows by id. The
 * progress values all lie within 0 to 1, the range the level track draws.
 */
fun previewStemItems(): List<StemProgressItem> = listOf(
    StemProgressItem(id = "Vocals", nameRes = StringIds.vocals, progress = 0.82f),
    StemProgressItem(id = "Bass", nameRes = StringIds.bass, progress = 0.56f),
    StemProgressItem(id = "Drums", nameRes = StringIds.drums, progress = 0.28f),
    StemProgressItem(id = "Other", nameRes = StringIds.other, progress = 0.56f),
)

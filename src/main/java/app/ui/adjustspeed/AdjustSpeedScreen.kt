/*
 * Lets the user preview a local audio file at a chosen playback speed and then submit the file for
 * processing at that speed. AdjustSpeedScreen builds a song record from the path, follows the
 * shared player's flows, and holds the chosen speed and a processing flag. It hands plain values
 * and callbacks down to stateless composables that draw the preview card, the slider, the presets
 * and the length stats. A speed from the slider or a preset is snapped by roundSpeed, stored,
 * pushed to the player, and used to recompute the scaled length. Apply goes to the view model for
 * premium users and to the paywall for everyone else, and the player is reset when the screen
 * leaves composition.
 */
package app.ui.adjustspeed

import androidx.activity.compose.LocalActivity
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
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.player.MediaPlayerController
import app.song.model.SongEntity
import app.ui.general.CreateSongButton
import app.ui.general.TopbarInMenu
import controls.PlayerControls as PlaybackControls
import studio.ReimagineTool
import studio.MenuIcon
import app.ui.theme.AppColors
import app.ui.theme.rememberScaledDensity
import com.zenmevia.aimusic.R
import app.resources.StringIds
import coil.compose.AsyncImage
import com.zenmevia.aimusic.ui.video_clip.file.FileUtils
import java.io.File
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Preset speeds for the chips. A chip counts as active only when the current speed equals its
 * value exactly, by float comparison.
 */
private val speedPresets = listOf(0.75f, 1.0f, 1.25f, 1.5f)

/**
 * Holds the state for the screen and wires it to the shared player and the view model, then passes
 * plain values and callbacks to AdjustSpeedScreenContent. The player flows describe whatever track
 * the shared player holds, which may belong to another screen. For that reason, position, playing
 * and buffering count here only when the loaded track's audioUrl matches songFilePath.
 */
@Composable
fun AdjustSpeedScreen(
    songFilePath: String,
    paddingValues: PaddingValues,
    tokenCount: String,
    onNavigationBack: () -> Unit,
    isPremium: Boolean,
    onNavigateToPaywall: (ReimagineTool?) -> Unit,
    onNavigateToLibrary: () -> Unit,
    soundType: String?
) {
    val context = LocalContext.current
    val viewModel: AdjustSpeedViewModel = viewModel()
    // A request outlives a recreation of the activity; its callback then belongs to the destroyed
    // activity, whose navigation is gone.
    val activity = LocalActivity.current
    // Built once per path. The title is the file name without its extension, so "/music/demo.mp3"
    // gives "demo". The duration is read from the file in seconds, and imageUrl is null, so the
    // preview shows the note icon.
    val song = remember(songFilePath) {
        SongEntity(
            audioUrl = songFilePath,
            title = File(songFilePath).nameWithoutExtension,
            imageUrl = null,
            duration = FileUtils.getDurationSeconds(songFilePath).toDouble(),
            mediaType = "ADJUST_SPEED",
            status = "Success"
        )
    }
    // Remembered without a key, so the shared instance is looked up once for the life of this
    // composition.
    val playerController = remember { MediaPlayerController.getInstance(context) }
    // Collected with the lifecycle, so updates pause while the screen is below the started state.
    val currentSong by playerController.trackFlow.collectAsStateWithLifecycle()
    val isPlaying by playerController.isPlayingFlow.collectAsStateWithLifecycle()
    val isLoading by playerController.isBufferingFlow.collectAsStateWithLifecycle()
    val position by playerController.positionFlow.collectAsStateWithLifecycle()
    val playerDuration by playerController.durationFlow.collectAsStateWithLifecycle()

    val songDuration = song.duration
    // False while nothing is loaded, because a null track gives a null audioUrl.
    val isCurrentSong = currentSong?.audioUrl == songFilePath
    // Prefer the player's duration for the loaded song, then the stored one, then the file's
    val trackLength = remember(songDuration, playerDuration, isCurrentSong) {
        // Seconds times 1000. For example, a file of 183 s gives 183_000 ms. With the player
        // holding this song and reporting 184_000, the first branch wins instead. This is re-read
        // from the file whenever a key changes.
        val fileDurationMs = FileUtils.getDurationSeconds(songFilePath) * 1000L
        if (isCurrentSong && playerDuration > 0L) {
            playerDuration
        } else if (songDuration != null) {
            (songDuration * 1000.0).roundToLong().coerceAtLeast(0L)
        } else if (fileDurationMs > 0L) {
            fileDurationMs
        } else {
            0L
        }
    }
    // Keyed on the path, so a new file starts at 1x and not processing. Within one path, the
    // chosen speed survives recreation because it is saved. The processing flag is not: restored
    // in a restarted process, no request would be left to clear it.
    var playbackSpeed by rememberSaveable(songFilePath) { mutableFloatStateOf(1f) }
    // Starts false for each path; the view model callbacks in onSpeedApply are what clear it.
    var processing by remember(songFilePath) { mutableStateOf(false) }
    // For example, 180_000 ms at 1.5x gives 120_000 ms, which is shown as "2:00". See
    // computeScaledDuration for the zero and floor cases.
    val adjustedLength = remember(trackLength, playbackSpeed) {
        computeScaledDuration(trackLength, playbackSpeed)
    }

    // Runs on first composition with the restored or default speed, and again on every change. It
    // sets the shared player's speed even while another track is loaded.
    LaunchedEffect(playbackSpeed) {
        playerController.setPlaybackSpeed(playbackSpeed)
    }
    // The controller is remembered once, so this disposes only when the screen leaves composition.
    // The shared player is reset then, so the preview does not keep playing after the user leaves.
    DisposableEffect(playerController) {
        onDispose {
            playerController.reset()
        }
    }
    // A blank path does nothing. Otherwise the whole song record is handed to the player, which
    // then reports it as the current track and makes isCurrentSong true.
    val onPlay: () -> Unit = remember(songFilePath, playerController, song) {
        {
            if (!songFilePath.isBlank()) {
                playerController.playTrack(song)
            }
        }
    }
    // Jumps 10 s ahead of the live position, or to 10 s from the start when another track is
    // loaded, capped at trackLength. For example, position 175_000 with length 180_000 seeks to
    // 180_000. With an unknown length of 0, it seeks to 0. Position is a key, so the lambda is
    // rebuilt on each position update.
    val onSeekForward: () -> Unit = remember(isCurrentSong, position, trackLength) {
        {
            playerController.seekTo(((if (isCurrentSong) position else 0L) + 10_000L).coerceAtMost(trackLength))
        }
    }
    // Jumps 10 s back, floored at zero. For example, position 4_000 seeks to 0. Another loaded
    // track counts as position 0, so this also seeks to 0.
    val onSeekBackward: () -> Unit = remember(isCurrentSong, position) {
        {
            playerController.seekTo(((if (isCurrentSong) position else 0L) - 10_000L).coerceAtLeast(0L))
        }
    }
    // processing and playbackSpeed are delegated state, so the lambda reads their current values
    // at tap time and they need not be keys. A new path rebuilds the lambda together with the
    // fresh processing state.
    val onSpeedApply: () -> Unit = remember(
        songFilePath,
        isPremium,
        viewModel,
        soundType,
        onNavigateToLibrary,
        onNavigateToPaywall
    ) {
        {
            // Drops a second tap while a request is running, in addition to the disabled button.
            if (!processing) {
                if (isPremium) {
                    // Set before the call, so whichever callback runs clears it again.
                    processing = true
                    // Two callbacks are given. The first clears the flag and opens the library;
                    // the second only clears the flag.
                    viewModel.handleSpeed(
                        soundType,
                        songFilePath,
                        playbackSpeed,
                        {
                            processing = false
                            // A null activity counts as alive, so navigation still happens when
                            // none is provided.
                            if (activity?.isDestroyed != true) onNavigateToLibrary()
                        },
                        {
                            processing = false
                        }
                    )
                } else {
                    // Resolves the same constant that the content uses as
                    // ReimagineTool.ADJUST_SPEED. valueOf throws IllegalArgumentException for a
                    // name with no matching constant.
                    onNavigateToPaywall(ReimagineTool.valueOf("ADJUST_SPEED"))
                }
            }
        }
    }
    // Everything inside converts dp and sp with this density instead of the one from the window.
    val density = rememberScaledDensity()
    CompositionLocalProvider(LocalDensity provides density) {
        // Playing and loading are passed only when this song is the loaded track, so another
        // track's playback does not light up these controls. Speed changes from the slider and
        // presets are snapped by roundSpeed before they are stored.
        AdjustSpeedScreenContent(
            paddingValues = paddingValues,
            tokenCount = tokenCount,
            song = song,
            trackLength = trackLength,
            adjustedLength = adjustedLength,
            playbackSpeed = playbackSpeed,
            isPlaying = isPlaying && isCurrentSong,
            isLoading = isLoading && isCurrentSong,
            isProcessing = processing,
            onNavigationBack = onNavigationBack,
            onSpeedApply = onSpeedApply,
            onPlay = onPlay,
            onSeekForward = onSeekForward,
            onSeekBackward = onSeekBackward,
            onSpeedChange = { playbackSpeed = roundSpeed(it) },
            onNavigateToPaywall = onNavigateToPaywall
        )
    }
}

/**
 * Stateless layout: a scrolling column with the header, the preview card and the speed controls,
 * and the apply button laid over the bottom of the same Box.
 */
@Composable
private fun AdjustSpeedScreenContent(
    paddingValues: PaddingValues,
    tokenCount: String,
    song: SongEntity,
    trackLength: Long,
    adjustedLength: Long,
    playbackSpeed: Float,
    isPlaying: Boolean,
    isLoading: Boolean,
    isProcessing: Boolean,
    onNavigationBack: () -> Unit,
    onSpeedApply: () -> Unit,
    onPlay: () -> Unit,
    onSeekForward: () -> Unit,
    onSeekBackward: () -> Unit,
    onSpeedChange: (Float) -> Unit,
    onNavigateToPaywall: (ReimagineTool?) -> Unit
) {
    val tool = ReimagineTool.ADJUST_SPEED
    // Signed percent away from normal speed. For example, 1.25x gives 25 and 0.75x gives -25.
    val deltaPercent = remember(playbackSpeed) { ((playbackSpeed - 1.0f) * 100.0f).roundToInt() }
    TopbarInMenu(
        padding = paddingValues,
        title = stringResource(tool.labelRes),
        onNavigationBack = onNavigationBack,
        onPremiumClick = { onNavigateToPaywall(null) },
        tokenCount = tokenCount
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.canvas)
        ) {
            // The 96 dp bottom padding keeps the end of the list clear of the apply button, which
            // is drawn over the bottom of the Box. The content padding adds room for the
            // navigation bar.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 96.dp),
                contentPadding = WindowInsets.navigationBars.asPaddingValues(),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // All content sits in one item, so the list scrolls it as a single block.
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        MenuIcon(
                            iconRes = tool.iconRes,
                            color = tool.color,
                            size = 50.dp
                        )
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            Text(
                                text = stringResource(StringIds.adjust_speed_title),
                                color = AppColors.primary,
                                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
                            )
                            Text(
                                text = stringResource(StringIds.adjust_speed_desc),
                                color = AppColors.secondaryText,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                        SpeedPreviewCard(
                            song = song,
                            trackLength = trackLength,
                            playbackSpeed = playbackSpeed,
                            isPlaying = isPlaying,
                            isLoading = isLoading,
                            onPlay = onPlay,
                            onSeekForward = onSeekForward,
                            onSeekBackward = onSeekBackward
                        )
                        SpeedControlSection(
                            playbackSpeed = playbackSpeed,
                            percentChange = deltaPercent,
                            trackLength = trackLength,
                            adjustedLength = adjustedLength,
                            onSpeedChange = onSpeedChange
                        )
                    }
                }
            }
            // Disabled for a blank path or while a request runs. tapped mirrors the processing
            // flag, so the button shows its pressed state until a callback clears it.
            CreateSongButton(
                modifier = Modifier.align(Alignment.BottomCenter),
                horizontalPadding = 0.dp,
                bottomPadding = 16.dp,
                textRes = StringIds.apply_speed,
                enabled = !song.audioUrl.isNullOrBlank() && !isProcessing,
                tapped = isProcessing,
                onClick = onSpeedApply
            )
        }
    }
}

/**
 * Shows the track, its original length, the current speed badge and the transport controls wired
 * to the screen's play and seek callbacks.
 */
@Composable
private fun SpeedPreviewCard(
    song: SongEntity,
    trackLength: Long,
    playbackSpeed: Float,
    isPlaying: Boolean,
    isLoading: Boolean,
    onPlay: () -> Unit,
    onSeekForward: () -> Unit,
    onSeekBackward: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(AppColors.surface)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = stringResource(StringIds.adjust_speed_preview_title),
                    color = AppColors.primary,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold)
                )
                Text(
                    text = stringResource(StringIds.adjust_speed_preview_desc),
                    color = AppColors.secondaryText,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            SpeedBadge(playbackSpeed = playbackSpeed)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A tinted background when an image URL exists, otherwise a dim tile behind the note
            // icon.
            Box(
                modifier = Modifier
                    .size(68.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        if (!song.imageUrl.isNullOrBlank()) AppColors.accent.copy(alpha = 0.12f) else AppColors.surfaceDim
                    ),
                contentAlignment = Alignment.Center
            ) {
                if (!song.imageUrl.isNullOrBlank()) {
                    AsyncImage(
                        model = song.imageUrl,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Image(
                        painter = painterResource(R.drawable.ic_note),
                        contentDescription = null,
                        modifier = Modifier.size(28.dp)
                    )
                }
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // A null or blank title falls back to the localized unknown-track string.
                val title = (song.title ?: "").ifBlank { stringResource(StringIds.unknown_track) }
                Text(
                    text = title,
                    color = AppColors.primary,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold)
                )
                // Shows the unscaled length; the scaled value appears in SpeedControlSection.
                Text(
                    text = formatDuration(trackLength),
                    color = AppColors.secondaryText,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            // Arguments are passed by position, so their order must follow the PlayerControls
            // parameter list.
            PlaybackControls(
                isPlaying,
                1.15f,
                AppColors.primary,
                isLoading,
                onPlay,
                onSeekForward,
                onSeekBackward
            )
        }
    }
}

/**
 * Shows the current speed and its percent change, a 0.5x to 2.0x slider, the preset chips, and
 * four equal-width stats. Every change, from the slider or a chip, goes through onSpeedChange.
 */
@Composable
private fun SpeedControlSection(
    playbackSpeed: Float,
    percentChange: Int,
    trackLength: Long,
    adjustedLength: Long,
    onSpeedChange: (Float) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(AppColors.surface)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = stringResource(StringIds.adjust_speed_control_title),
                color = AppColors.primary,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold)
            )
            Text(
                text = stringResource(StringIds.adjust_speed_control_desc),
                color = AppColors.secondaryText,
                style = MaterialTheme.typography.labelSmall
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(22.dp))
                .background(AppColors.canvas.copy(alpha = 0.55f))
                .padding(horizontal = 16.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        text = stringResource(StringIds.tempo_label),
                        color = AppColors.secondaryText,
                        style = MaterialTheme.typography.labelSmall
                    )
                    Text(
                        text = formatSpeed(playbackSpeed),
                        color = AppColors.primary,
                        style = MaterialTheme.typography.headlineLarge.copy(fontWeight = FontWeight.ExtraBold)
                    )
                }
                // A pill with the signed percent, for example "+25%".
                DeltaPill(percentChange = percentChange)
            }
            // 29 steps give 0.05x increments between 0.5x and 2.0x
            Slider(
                value = playbackSpeed,
                onValueChange = onSpeedChange,
                valueRange = 0.5f..2.0f,
                steps = 29,
                colors = SliderDefaults.colors(
                    thumbColor = AppColors.accent,
                    activeTrackColor = AppColors.accent,
                    inactiveTrackColor = AppColors.accent.copy(alpha = 0.16f)
                )
            )
            // Bound labels; formatSpeed renders them as "0.5x" and "2.0x".
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = formatSpeed(0.5f),
                    color = AppColors.secondaryText,
                    style = MaterialTheme.typography.labelSmall
                )
                Text(
                    text = formatSpeed(2.0f),
                    color = AppColors.secondaryText,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // A chip sends its preset through the same onSpeedChange as the slider, so it is
                // also snapped by roundSpeed before it is stored.
                speedPresets.forEach { preset ->
                    PresetChip(
                        modifier = Modifier.weight(1f),
                        label = formatSpeed(preset),
                        isActive = playbackSpeed == preset,
                        onClick = { onSpeedChange(preset) }
                    )
                }
            }
        }
        // Four cards, each with weight 1f, share the row equally. Original and scaled length,
        // speed and percent change.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            SpeedStatCard(
                modifier = Modifier.weight(1f),
                label = stringResource(StringIds.track_length_label),
                value = formatDuration(trackLength)
            )
            SpeedStatCard(
                modifier = Modifier.weight(1f),
                label = stringResource(StringIds.adjusted_length_label),
                value = formatDuration(adjustedLength)
            )
            SpeedStatCard(
                modifier = Modifier.weight(1f),
                label = stringResource(StringIds.tempo_label),
                value = formatSpeed(playbackSpeed)
            )
            SpeedStatCard(
                modifier = Modifier.weight(1f),
                label = stringResource(StringIds.speed_delta_label),
                value = formatSpeedDelta(percentChange)
            )
        }
    }
}

/**
 * Circular badge with the current speed, for example "1.25x".
 */
@Composable
private fun SpeedBadge(playbackSpeed: Float) {
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(AppColors.accent.copy(alpha = 0.16f))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = formatSpeed(playbackSpeed),
            color = AppColors.accent,
            style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.SemiBold)
        )
    }
}

/**
 * Circular pill showing formatSpeedDelta of the percent, for example "-25%".
 */
@Composable
private fun DeltaPill(percentChange: Int) {
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(AppColors.accent.copy(alpha = 0.16f))
            .padding(horizontal = 10.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = formatSpeedDelta(percentChange),
            color = AppColors.accent,
            style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.SemiBold)
        )
    }
}

/**
 * Selectable chip. When active it uses a solid accent border and accent text; otherwise a faint
 * border and primary text.
 */
@Composable
private fun PresetChip(
    modifier: Modifier = Modifier,
    label: String,
    isActive: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(
                (if (isActive) AppColors.accent else AppColors.canvas).copy(alpha = if (isActive) 0.16f else 0.35f)
            )
            .border(
                1.dp,
                if (isActive) AppColors.accent else AppColors.accent.copy(alpha = 0.12f),
                RoundedCornerShape(16.dp)
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = if (isActive) AppColors.accent else AppColors.primary,
            style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.SemiBold)
        )
    }
}

/**
 * Label over value in a tinted box. The label stays on one line and scrolls as a marquee instead
 * of wrapping. The value keeps at least 42 dp of width, so short values do not make the box
 * shrink.
 */
@Composable
private fun SpeedStatCard(
    modifier: Modifier = Modifier,
    label: String,
    value: String
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(AppColors.canvas.copy(alpha = 0.55f))
                .padding(horizontal = 6.dp, vertical = 4.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = label,
                modifier = Modifier
                    .fillMaxWidth()
                    .basicMarquee(),
                color = AppColors.secondaryText,
                textAlign = TextAlign.Center,
                softWrap = false,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall
            )
            Text(
                text = value,
                modifier = Modifier.widthIn(min = 42.dp),
                color = AppColors.primary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold)
            )
        }
    }
}

/**
 * Snaps to the nearest 0.05 step, then clamps to the slider range. For example, 1.13 / 0.05 =
 * 22.6, which rounds to 23 and gives 1.15. 2.04 gives 41 steps, which is 2.05, clamped to 2.0.
 */
private fun roundSpeed(value: Float): Float {
    val stepped = (value / 0.05f).roundToInt() * 0.05f
    return stepped.coerceIn(0.5f, 2.0f)
}

/**
 * Zero has no sign. For example, 25 gives "+25%" and -25 gives "-25%".
 */
private fun formatSpeedDelta(percent: Int): String {
    if (percent == 0) return "0%"
    val sign = if (percent > 0) "+" else "-"
    return "$sign${kotlin.math.abs(percent)}%"
}

/**
 * Truncates to whole seconds and clamps negatives to "0:00". Minutes do not roll into hours, so
 * 3_725_000 ms gives "62:05", and 125_400 ms gives "2:05". The format uses the default locale,
 * unlike formatSpeed.
 */
private fun formatDuration(ms: Long): String {
    val totalSeconds = (ms.coerceAtLeast(0L) / 1000L).toInt()
    val mins = totalSeconds / 60
    val secs = totalSeconds % 60
    return String.format("%d:%02d", mins, secs)
}

/**
 * A non-positive length gives 0. The speed is floored at 0.5, so the divisor is never zero or
 * negative. For example, 180_000 at 1.25x gives 144_000.
 */
private fun computeScaledDuration(trackLength: Long, speed: Float): Long {
    if (trackLength <= 0L) return 0L
    val scaled = trackLength / speed.coerceAtLeast(0.5f)
    return scaled.roundToLong()
}

/**
 * One decimal when the speed is a whole tenth, otherwise two. For example, 1.5 gives "1.5x", 1.0
 * gives "1.0x" and 1.25 gives "1.25x". Locale.US keeps the decimal separator a dot.
 */
private fun formatSpeed(value: Float): String {
    val format = if ((100 * value).roundToInt() % 10 == 0) "%.1f" else "%.2f"
    return "${String.format(Locale.US, format, value)}x"
}

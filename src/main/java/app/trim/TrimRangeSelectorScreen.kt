/*
 * Lets the user choose a start and end inside an audio file, preview that part, and send the
 * selection to be trimmed. The stateful screen composable works out the track length and keeps the
 * selection as two fractions of it. It turns those fractions into millisecond bounds and percents
 * through buildTrimRange, and it drives a shared media player so that playback stays inside the
 * selection. The private composables below it hold no state: they draw the header, the preview
 * card, the slider with its stat cards and the submit button, and they report handle moves upward
 * as millisecond pairs that the screen turns back into fractions. Premium users submit through the
 * view model; everyone else is sent to the paywall.
 */
package app.trim

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.zenmevia.aimusic.ui.video_clip.file.FileUtils
import app.player.MediaPlayerController
import app.ui.theme.AppColors
import app.ui.theme.rememberScaledDensity
import app.ui.general.TopbarInMenu
import app.ui.general.CreateSongButton
import controls.PlayerControls
import app.resources.StringIds
import com.zenmevia.aimusic.R
import app.song.model.SongEntity
import studio.ReimagineTool
import studio.MenuIcon
import java.io.File
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Holds all state for the trim flow and passes only derived values and callbacks to
 * TrimMusicEditorScreenContent. The selection lives in rawStart and rawEnd as fractions from 0 to
 * 1, so it stays valid when the known track length changes.
 */
@Composable
fun TrimRangeSelectorScreen(
    songFilePath: String,
    paddingValues: PaddingValues,
    tokenCount: String,
    onNavigationBack: () -> Unit,
    isPremium: Boolean,
    onNavigateToPaywall: (ReimagineTool?) -> Unit,
    onNavigateToLibrary: () -> Unit,
    userId: String?
) {
    val context = LocalContext.current
    // Throws IllegalStateException with the message below when no owner is provided, instead of
    // failing later inside viewModel().
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // The view model is scoped to the owner resolved above, so it is shared with anything else
    // that asks the same owner for a SongTrimViewModel.
    val viewModel: SongTrimViewModel = viewModel(viewModelStoreOwner)
    // A request outlives a recreation of the activity; its callback then belongs to the destroyed
    // activity, whose navigation is gone.
    val activity = LocalActivity.current

    // determine song to use
    val song = remember(songFilePath) {
        // Only the name of the file is read here, as the title; the duration comes from FileUtils
        // and no cover image is set, so the preview card shows the note icon.
        val file = File(songFilePath)
        SongEntity(
            audioUrl = songFilePath,
            title = file.nameWithoutExtension,
            imageUrl = null,
            duration = FileUtils.getDurationSeconds(songFilePath).toDouble(),
            mediaType = "TRIM_SONG",
            status = "Success"
        )
    }

    // audio player
    val player = remember { MediaPlayerController.getInstance(context) }
    // These flows are collected only while the lifecycle is at least STARTED, so position and play
    // state stop updating while the screen is in the background.
    val selectedTrack by player.trackFlow.collectAsStateWithLifecycle()
    val isPlaying by player.isPlayingFlow.collectAsStateWithLifecycle()
    val isBuffering by player.isBufferingFlow.collectAsStateWithLifecycle()
    val position by player.positionFlow.collectAsStateWithLifecycle()
    val duration by player.durationFlow.collectAsStateWithLifecycle()

    val songDuration = song.duration
    // Player state belongs to this screen only while the loaded track's audioUrl equals this path;
    // the SongEntity above uses the path as its audioUrl, so playTrack(song) makes this true.
    val isCurrentSong = selectedTrack?.audioUrl == songFilePath
    // Picks the length in a fixed order. The player's own duration wins when it is playing this
    // file and reports more than zero; next comes the entity's seconds value; last comes the file
    // probe. For example, an entity duration of 183.0 gives 183000 ms until the player reports,
    // say, 183412 ms for this track.
    val fullDurationMs = remember(duration, songDuration, isCurrentSong) {
        val fileDurationMs = FileUtils.getDurationSeconds(songFilePath) * 1000L
        when {
            isCurrentSong && duration > 0L -> duration
            songDuration != null -> (songDuration * 1000.0).roundToLong().coerceAtLeast(0L)
            else -> fileDurationMs.coerceAtLeast(0L)
        }
    }

    // Keyed on the path and saved across configuration changes, so a new file starts with the
    // whole track selected and a rotation keeps the user's handles.
    var rawStart by rememberSaveable(songFilePath) { mutableFloatStateOf(0f) }
    var rawEnd by rememberSaveable(songFilePath) { mutableFloatStateOf(1f) }

    // Runs only when the resolved length changes, not on every handle move. It widens the
    // selection to at least five seconds, moving the end first and then the start.
    LaunchedEffect(fullDurationMs) {
        if (fullDurationMs <= 0L) { // no length known -> select everything
            rawStart = 0f
            rawEnd = 1f
        } else {
            // Example: with a 20000 ms track the delta is 0.25; a selection of 0.9..0.95 first
            // gets its end raised to 1.0, then its start lowered to 0.75. Tracks shorter than five
            // seconds get a delta of 1, which forces the full range.
            val delta = (5000f / fullDurationMs).coerceIn(0f, 1f) // keep at least 5 seconds selected
            rawEnd = rawEnd.coerceAtLeast((rawStart + delta).coerceAtMost(1f))
            rawStart = rawStart.coerceAtMost((rawEnd - delta).coerceAtLeast(0f))
        }
    }

    // Recomputed only when the length or a fraction changes; every callback and child below reads
    // this one TrimRange.
    val range = remember(fullDurationMs, rawStart, rawEnd) {
        buildTrimRange(fullDurationMs, rawStart, rawEnd)
    }

    // stop playback once it passes the end of the selection
    LaunchedEffect(isCurrentSong, isPlaying, position, range) {
        // The effect is keyed on position, so it re-checks on each position update. A zero-length
        // selection never triggers it, and the pause comes before the seek so the player rests at
        // the start of the selection.
        if (isCurrentSong && isPlaying && range.durationMs > 0L && position >= range.end) {
            player.pause()
            player.seekTo(range.start)
        }
    }

    // Chooses whether to rewind before starting. Example with a selection of 30000..90000: paused
    // on this track at 45000 issues no seek, paused at 95000 seeks to 30000, and any other loaded
    // track always seeks to 30000.
    val onPlay: () -> Unit = {
        if (songFilePath.isNotBlank()) {
            // start from the selection unless playback is already inside it
            val seekToStart = if (isPlaying) {
                // Already playing, so playTrack is called without moving the position.
                false
            } else if (selectedTrack?.audioUrl == songFilePath) {
                position !in range.start..range.end
            } else {
                true
            }
            // The seek is issued after playTrack so that it applies to this song rather than to
            // whatever track was loaded before.
            player.playTrack(song)
            if (seekToStart) {
                player.seekTo(range.start)
            }
        }
    }
    // Steps 10 seconds but never past the end of the selection; when another track is loaded, the
    // step is counted from the selection start. Example: position 85000 with an end of 90000 goes
    // to 90000.
    val onSeekForward: () -> Unit = {
        player.seekTo(
            ((if (isCurrentSong) position else range.start) + 10000L)
                .coerceAtMost(range.end)
        )
    }
    // Steps back 10 seconds but not before the selection start; a position of 35000 or 10000 with
    // a start of 30000 both land on 30000.
    val onSeekBackward: () -> Unit = {
        player.seekTo(
            ((if (isCurrentSong) position else range.start) - 10000L)
                .coerceAtLeast(range.start)
        )
    }
    // Only premium users reach the view model; the millisecond bounds come from the current range.
    val onSplit: () -> Unit = {
        if (isPremium) {
            // Navigation to the library happens only if the activity that made the request still
            // exists; the second callback does nothing.
            viewModel.trimSong(
                userId,
                songFilePath,
                range.start,
                range.end,
                { if (activity?.isDestroyed != true) onNavigateToLibrary() },
                { }
            )
        } else {
            // valueOf throws IllegalArgumentException if no constant has this exact name; the
            // constant is also used directly as TRIM_SONG in the content composable.
            onNavigateToPaywall(ReimagineTool.valueOf("TRIM_SONG"))
        }
    }

    // All dp sizes below resolve against the density returned by rememberScaledDensity instead of
    // the device density.
    CompositionLocalProvider(LocalDensity provides rememberScaledDensity()) {
        TrimMusicEditorScreenContent(
            paddingValues = paddingValues,
            tokenCount = tokenCount,
            song = song,
            trackLengthMs = fullDurationMs,
            // show progress only for this song
            isPlayable = isPlaying && isCurrentSong,
            isSplitAllowed = isBuffering && isCurrentSong,
            range = range,
            onNavigationBack = onNavigationBack,
            onSplit = onSplit,
            onPlay = onPlay,
            onSeekForward = onSeekForward,
            onSeekBackward = onSeekBackward,
            onStartTrimChange = {
                rawStart = it
            },
            onEndTrimChange = {
                rawEnd = it
            },
            onNavigateToPaywall = onNavigateToPaywall
        )
    }
}

/**
 * Lays out the header, the preview card, the selection section and the submit button inside the
 * top bar scaffold. It turns millisecond ranges from the slider back into fractions for the
 * screen.
 */
@Composable
private fun TrimMusicEditorScreenContent(
    paddingValues: PaddingValues,
    tokenCount: String,
    song: SongEntity,
    trackLengthMs: Long,
    isPlayable: Boolean,
    isSplitAllowed: Boolean,
    range: TrimRange,
    onNavigationBack: () -> Unit,
    onSplit: () -> Unit,
    onPlay: () -> Unit,
    onSeekForward: () -> Unit,
    onSeekBackward: () -> Unit,
    onStartTrimChange: (Float) -> Unit,
    onEndTrimChange: (Float) -> Unit,
    onNavigateToPaywall: (ReimagineTool?) -> Unit
) {
    val tool = ReimagineTool.TRIM_SONG
    TopbarInMenu(
        padding = paddingValues,
        title = stringResource(tool.labelRes),
        onNavigationBack = onNavigationBack,
        onPremiumClick = { onNavigateToPaywall(null) },
        tokenCount = tokenCount,
        navigationEnabled = true
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.canvas)
        ) {
            // Bottom padding from the navigation bar insets keeps the submit button clear of
            // system navigation.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = WindowInsets.navigationBars.asPaddingValues(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        MenuIcon(tool.color, tool.iconRes, 50.dp)

                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            // texts
                            Text(
                                text = stringResource(StringIds.cut_your_track),
                                color = AppColors.primary,
                                style = MaterialTheme.typography.titleSmall.copy(
                                    fontWeight = FontWeight.Bold
                                )
                            )
                            Text(
                                text = stringResource(StringIds.cut_your_track_desc),
                                color = AppColors.secondaryText,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }

                        Spacer(Modifier.weight(1f))

                        SongPreviewCard(
                            song = song,
                            trackLengthMs = trackLengthMs,
                            isPlayable = isPlayable,
                            isSplitAllowed = isSplitAllowed,
                            onPlay = onPlay,
                            onSeekForward = onSeekForward,
                            onSeekBackward = onSeekBackward
                        )

                        Spacer(Modifier.weight(1f))

                        // Handle moves arrive as milliseconds and are divided by the track length
                        // to get fractions. Example: start 45000 in a 180000 ms track becomes
                        // 0.25. With no known length, moves are dropped, which also avoids
                        // dividing by zero.
                        SplitSectionContent(
                            trackLengthMs = trackLengthMs,
                            range = range,
                            isPlayable = isPlayable,
                            onPlay = onPlay,
                            onRangeChange = { start, end ->
                                if (trackLengthMs > 0L) {
                                    val total = trackLengthMs.toFloat()
                                    onStartTrimChange(start / total)
                                    onEndTrimChange(end / total)
                                }
                            }
                        )
                    }
                }

                item {
                    // Enabled only when the selection is at least 1 ms long, is strictly shorter
                    // than the whole track, and the song has a non-blank audio URL.
                    CreateSongButton(
                        modifier = Modifier.padding(vertical = 20.dp),
                        textRes = StringIds.split_track,
                        enabled = range.durationMs in 1L until trackLengthMs && !song.audioUrl.isNullOrBlank(),
                        onClick = onSplit
                    )
                }
            }
        }
    }
}

/**
 * Shows the slider and four stat cards for one TrimRange. Handle positions go in as fractions; the
 * divisor is forced to at least 1 so an unknown length shows both handles at 0. A dragged handle
 * comes back as rounded milliseconds paired with the other bound left unchanged. The start and end
 * cards hide their percent badge; the selected-range and track-length cards show one, the latter
 * always 100%.
 */
@Composable
private fun SplitSectionContent(
    trackLengthMs: Long,
    range: TrimRange,
    isPlayable: Boolean,
    onPlay: () -> Unit,
    onRangeChange: (start: Long, end: Long) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(AppColors.surfaceDim)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // choose section
            Text(
                text = stringResource(StringIds.choose_what_to_split),
                color = AppColors.primary,
                style = MaterialTheme.typography.titleSmall.copy(
                    fontWeight = FontWeight.SemiBold
                )
            )
            Text(
                text = stringResource(StringIds.choose_what_to_split_desc),
                color = AppColors.secondaryText,
                style = MaterialTheme.typography.labelSmall
            )
        }

        // slider
        TrimRangeSelector(
            trackLengthMs,
            range.start.toFloat() / trackLengthMs.coerceAtLeast(1L),
            range.end.toFloat() / trackLengthMs.coerceAtLeast(1L),
            { fraction ->
                onRangeChange((fraction * trackLengthMs).roundToLong(), range.end)
            },
            { fraction ->
                onRangeChange(range.start, (fraction * trackLengthMs).roundToLong())
            },
            true,
            isPlayable,
            onPlay
        )

        // trim from / trim to
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // start
            TrimStatCard(
                modifier = Modifier.weight(1f),
                label = stringResource(StringIds.trim_from_label),
                colorIndex = range.startText,
                value = formatTime(range.start),
                highlighted = false
            )

            // end
            TrimStatCard(
                modifier = Modifier.weight(1f),
                label = stringResource(StringIds.trim_to_label),
                colorIndex = range.endText,
                value = formatTime(range.end),
                highlighted = false
            )
        }

        // selected range / track length
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // selected area
            TrimStatCard(
                modifier = Modifier.weight(1f),
                label = stringResource(StringIds.selected_range_label),
                colorIndex = range.selectedText,
                value = formatTime(range.durationMs)
            )

            // track length
            TrimStatCard(
                modifier = Modifier.weight(1f),
                label = stringResource(StringIds.track_length_label),
                colorIndex = 100,
                value = formatTime(trackLengthMs)
            )
        }
    }
}

/**
 * A label over a value line. When highlighted, the integer in colorIndex is shown as a percent
 * badge before the value; otherwise that integer is ignored.
 */
@Composable
private fun TrimStatCard(
    modifier: Modifier = Modifier,
    label: String,
    colorIndex: Int,
    value: String,
    highlighted: Boolean = true
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(AppColors.canvas.copy(alpha = 0.55f))
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text(
            text = label,
            color = AppColors.secondaryText,
            style = MaterialTheme.typography.labelSmall
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (highlighted) {
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(AppColors.accent.copy(alpha = 0.16f))
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = formatPercent(colorIndex),
                        color = AppColors.accent,
                        style = MaterialTheme.typography.labelSmall.copy(
                            fontWeight = FontWeight.SemiBold
                        )
                    )
                }
            }
            Text(
                text = value,
                modifier = Modifier.widthIn(min = 42.dp),
                color = AppColors.primary,
                style = MaterialTheme.typography.bodySmall.copy(
                    fontWeight = FontWeight.Bold
                )
            )
        }
    }
}

/**
 * Shows the cover or a note icon, the title, the formatted length and the player controls.
 * Booleans and callbacks are passed through unchanged from the screen.
 */
@Composable
private fun SongPreviewCard(
    song: SongEntity,
    trackLengthMs: Long,
    isPlayable: Boolean,
    isSplitAllowed: Boolean,
    onPlay: () -> Unit,
    onSeekForward: () -> Unit,
    onSeekBackward: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(AppColors.surfaceDim)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // cover, or a note icon when the song has none
        Box(
            modifier = Modifier
                .size(68.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(
                    if (!song.imageUrl.isNullOrBlank()) AppColors.accent.copy(alpha = 0.12f)
                    else AppColors.ivory
                ),
            contentAlignment = Alignment.Center
        ) {
            // A non-blank imageUrl is loaded asynchronously through Coil and cropped to fill the
            // square box.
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
            // A null or blank title falls back to the localized unknown-track text.
            val title = (song.title ?: "").ifBlank { stringResource(StringIds.unknown_track) }
            Text(
                text = title,
                color = AppColors.primary,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall.copy(
                    fontWeight = FontWeight.SemiBold
                )
            )

            Text(
                text = formatTime(trackLengthMs),
                color = AppColors.secondaryText,
                style = MaterialTheme.typography.labelSmall
            )
        }

        // Arguments are passed by position, so their order must match the parameter order of
        // PlayerControls.
        PlayerControls(
            isPlayable,
            1.15f,
            AppColors.teal,
            isSplitAllowed,
            onPlay,
            onSeekForward,
            onSeekBackward
        )
    }
}

/**
 * Clamps both fractions, converts them to milliseconds and whole percents, and keeps end at or
 * after start. Example: 180000 ms with 0.1 and 0.6 gives 18000..108000 ms and percents 10, 60 and
 * 50. With 200000 ms, 0.25 and 0.1, the end is pulled up to the start, giving 50000..50000 and a
 * span of 0.
 */
fun buildTrimRange(
    totalDurationMs: Long,
    rawStart: Float,
    rawEnd: Float
): TrimRange {
    // An unknown or zero length yields an all-zero range, which disables the split button and the
    // end-of-selection pause.
    if (totalDurationMs <= 0L) {
        return TrimRange(0L, 0L, 0, 0, 0)
    }
    val startFraction = rawStart.coerceIn(0f, 1f)
    // The lower bound is the clamped start, so an end handle dragged before the start collapses
    // the selection rather than inverting it.
    val endFraction = rawEnd.coerceIn(startFraction, 1f)
    val total = totalDurationMs.toFloat()
    val startMs = (total * startFraction).roundToLong().coerceIn(0L, totalDurationMs)
    val endMs = (total * endFraction).roundToLong().coerceIn(startMs, totalDurationMs)
    val startPercent = (startFraction * 100f).roundToInt()
    val endPercent = (endFraction * 100f).roundToInt()
    // Percents are rounded separately, so their difference can be off by one from the rounded true
    // span; it is clamped at zero.
    return TrimRange(startMs, endMs, startPercent, endPercent, (endPercent - startPercent).coerceAtLeast(0))
}

/**
 * Shows minutes and zero-padded seconds, dropping the leftover milliseconds. Example: 125400 ms
 * gives 125 s, which is shown as 2:05. Negative input shows 0:00, and minutes are not wrapped into
 * hours.
 */
fun formatTime(ms: Long): String {
    val totalSeconds = (ms.coerceAtLeast(0L) / 1000L).toInt()
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    return String.format("%d:%02d", minutes, seconds)
}

/**
 * Appends a percent sign to the integer without scaling it; 50 gives 50%.
 */
private fun formatPercent(percent: Int): String {
    return "$percent%"
}

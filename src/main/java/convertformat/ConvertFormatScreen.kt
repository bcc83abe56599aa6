/*
 * Builds the Compose screen that previews one local audio file in the shared media player and
 * converts it to another audio format. ConvertFormatScreen holds the state. It makes a SongEntity
 * from the path, collects the player's flows, works out the duration, source label and target
 * formats, and keeps the chosen extension and a converting flag. It passes plain values and
 * callbacks to the stateless ConvertFormatScreenContent, which lays out the preview card, format
 * grid and convert button. Chip taps flow back up through onFormatSelected, and convert either
 * opens the paywall or calls ConvertFormatViewModel.convertFormat, whose callbacks clear the flag.
 */
package convertformat

import studio.ReimagineTool as AiStudioTool
import studio.MenuIcon
import android.widget.Toast
import androidx.activity.compose.LocalActivity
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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import controls.PlayerControls
import app.player.MediaPlayerController
import app.song.model.SongEntity
import app.ui.general.CreateSongButton
import app.ui.general.TopbarInMenu
import app.ui.theme.AppColors
import app.ui.theme.rememberScaledDensity
import coil.compose.AsyncImage
import com.zenmevia.aimusic.R
import com.zenmevia.aimusic.ui.video_clip.file.FileUtils
import java.io.File
import java.util.Locale
import kotlin.math.roundToLong

/**
 * Stateful entry point: songFilePath is the key of the song, the extension, the formats and the
 * saved selection below, so opening a different file rebuilds all of them. songId and the chosen
 * extension only reach the view model when convert is pressed.
 */
@Composable
fun ConvertFormatScreen(
    songFilePath: String,
    paddingValues: PaddingValues,
    tokenCount: String,
    onNavigationBack: () -> Unit,
    isPremium: Boolean,
    onNavigateToPaywall: (AiStudioTool?) -> Unit,
    onNavigateToLibrary: () -> Unit,
    songId: String?
) {
    val context = LocalContext.current
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the same view
    // model is reused across recompositions and configuration changes.
    val viewModel: ConvertFormatViewModel = viewModel()
    // A request outlives a recreation of the activity; its callback then belongs to the destroyed
    // activity, whose navigation is gone.
    val activity = LocalActivity.current

    // Rebuilt only when the path changes. The title comes from the file name through
    // cleanTrackTitle, so "/x/my_song.mp3" gets the title "my song", and the duration comes from
    // FileUtils. This object, not the display copy made further down, is what the player receives.
    val song = remember(songFilePath) {
        SongEntity(
            audioUrl = songFilePath,
            title = cleanTrackTitle(File(songFilePath).nameWithoutExtension),
            imageUrl = null,
            duration = FileUtils.getDurationSeconds(songFilePath).toDouble(),
            mediaType = "CONVERT_FORMAT",
            status = "Success"
        )
    }
    // The controller comes from getInstance and its flows describe whatever track is loaded, which
    // may belong to another screen; isCurrentSong below is what ties them to this file.
    val mediaController = remember { MediaPlayerController.getInstance(context) }
    val currentSong by mediaController.trackFlow.collectAsStateWithLifecycle()
    val isPlaying by mediaController.isPlayingFlow.collectAsStateWithLifecycle()
    // The player's loading state, which PlayerControls shows as its spinner.
    val isReady by mediaController.isBufferingFlow.collectAsStateWithLifecycle()
    val playerPositionMs by mediaController.positionFlow.collectAsStateWithLifecycle()
    val playerDurationMs by mediaController.durationFlow.collectAsStateWithLifecycle()

    val songDurationSeconds = song.duration
    // True only when the loaded track's audioUrl equals this exact path. Position, playing and
    // buffering are ignored otherwise, so playback of another song does not show up in this card.
    val isCurrentSong = currentSong?.audioUrl == songFilePath
    // Prefer the player's duration for the loaded track, then the song's, then the file's.
    val durationMs = remember(songDurationSeconds, playerDurationMs, isCurrentSong) {
        val fileDurationMs = FileUtils.getDurationSeconds(songFilePath) * 1000L
        if (isCurrentSong && playerDurationMs > 0L) {
            playerDurationMs
        } else if (songDurationSeconds != null) {
            (songDurationSeconds * 1000.0).roundToLong().coerceAtLeast(0L)
        } else if (fileDurationMs > 0L) {
            fileDurationMs
        } else {
            0L
        }
    }

    // Lowercased with Locale.US so the comparison with format extensions does not depend on the
    // device locale; "Song.MP3" gives "mp3".
    val sourceExtension = remember(songFilePath) {
        File(songFilePath).extension.lowercase(Locale.US)
    }
    // "mp3" becomes "MP3", and a file with no extension is labelled "AUDIO".
    val sourceLabel = remember(sourceExtension) {
        (if (sourceExtension.isBlank()) "audio" else sourceExtension).uppercase(Locale.US)
    }
    // The source's own format is left out of the choices, so for an "mp3" file MP3 is not offered
    // as a target.
    val formats = remember(sourceExtension) { filterFormatsExcluding(sourceExtension) }
    // Saved as the extension string, so the choice survives configuration changes and process
    // restoration. Because it is keyed on the path, a different file starts again from the
    // preferred format.
    var selectedExtension by rememberSaveable(songFilePath) {
        mutableStateOf(pickPreferredFormat(formats).ext)
    }
    // Not saved: restored in a restarted process, no conversion would be left to clear it.
    var isConverting by remember(songFilePath) { mutableStateOf(false) }

    // A restored extension may not be in the current list. After the first composition the effect
    // replaces it with the preferred format, and it runs again only if formats changes.
    LaunchedEffect(formats) {
        if (formats.none { it.ext == selectedExtension }) {
            selectedExtension = pickPreferredFormat(formats).ext
        }
    }

    // Covers the frames before the effect above has run: both branches yield an entry of formats,
    // so the chip grid always has one selected chip.
    val selectedFormat = formats.firstOrNull { it.ext == selectedExtension } ?: pickPreferredFormat(formats)

    val onPlay: () -> Unit = {
        if (!songFilePath.isBlank()) {
            mediaController.playTrack(song)
        }
    }
    // Moves 10 s forward, clamped to durationMs. If this file is not the loaded track it counts
    // from 0 and seeks to 10 s. At 55_000 ms of 60_000 the sum 65_000 is clamped to 60_000, and
    // with durationMs 0 it seeks to 0.
    val onSeekForward: () -> Unit = {
        mediaController.seekTo(
            ((if (isCurrentSong) playerPositionMs else 0L) + 10_000L).coerceAtMost(durationMs)
        )
    }
    // Same rule backwards, clamped at 0: from 4_000 ms the target is -6_000, which becomes 0.
    val onSeekBackward: () -> Unit = {
        mediaController.seekTo(
            ((if (isCurrentSong) playerPositionMs else 0L) - 10_000L).coerceAtLeast(0L)
        )
    }
    // The isConverting check drops taps while a request is still running, so only one conversion
    // is started from this screen at a time.
    val onConvert: () -> Unit = {
        if (!isConverting) {
            if (!isPremium) {
                // Resolves the same enum constant that ConvertFormatScreenContent uses as its
                // tool; valueOf throws if no constant has that name.
                onNavigateToPaywall(AiStudioTool.valueOf("CONVERT_FORMAT"))
            } else {
                // Set before the call so the button changes state at once; both callbacks below
                // reset it.
                isConverting = true
                viewModel.convertFormat(
                    songId,
                    songFilePath,
                    selectedFormat.ext,
                    { _ ->
                        isConverting = false
                        // The success value is ignored; the flag is cleared and the library
                        // opened.
                        if (activity?.isDestroyed != true) onNavigateToLibrary()
                    },
                    { message ->
                        isConverting = false
                        // On failure the flag is cleared so the user can retry, and the message is
                        // shown as a short Toast with the screen's context.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                    }
                )
            }
        }
    }

    val scaledDensity = rememberScaledDensity(2.3f)
    // Everything inside is composed with the density returned by rememberScaledDensity(2.3f), so
    // its dp and sp sizes are converted with that density instead of the device's own.
    CompositionLocalProvider(LocalDensity provides scaledDensity) {
        val title = song.title ?: ""
        // A null or blank title shows the localized unknown-track string. Only the copy handed to
        // the UI gets it; playback keeps the original song.
        val displayTitle = if (title.isBlank()) stringResource(R.string.unknown_track) else title
        // isPlaying and isReady are passed only when isCurrentSong holds, so the controls stay
        // idle while another track plays.
        ConvertFormatScreenContent(
            paddingValues = paddingValues,
            tokenCount = tokenCount,
            song = song.copy(title = displayTitle),
            durationMs = durationMs,
            sourceLabel = sourceLabel,
            selectedFormat = selectedFormat,
            formats = formats,
            isPlaying = isPlaying && isCurrentSong,
            isReady = isReady && isCurrentSong,
            isConverting = isConverting,
            onNavigateToPaywall = onNavigateToPaywall,
            onNavigationBack = onNavigationBack,
            onConvert = onConvert,
            onPlay = onPlay,
            onSeekForward = onSeekForward,
            onSeekBackward = onSeekBackward,
            onFormatSelected = { selected: AudioFormat -> selectedExtension = selected.ext }
        )
    }
}

/**
 * Holds no state of its own. Every value and callback arrives as a parameter from
 * ConvertFormatScreen, which keeps the layout apart from playback and conversion.
 */
@Composable
private fun ConvertFormatScreenContent(
    paddingValues: PaddingValues,
    tokenCount: String,
    song: SongEntity,
    durationMs: Long,
    sourceLabel: String,
    selectedFormat: AudioFormat,
    formats: List<AudioFormat>,
    isPlaying: Boolean,
    isReady: Boolean,
    isConverting: Boolean,
    onNavigateToPaywall: (AiStudioTool?) -> Unit,
    onNavigationBack: () -> Unit,
    onConvert: () -> Unit,
    onPlay: () -> Unit,
    onSeekForward: () -> Unit,
    onSeekBackward: () -> Unit,
    onFormatSelected: (AudioFormat) -> Unit
) {
    val tool = AiStudioTool.CONVERT_FORMAT
    // The top bar's premium action opens the paywall with a null tool, while the convert path
    // passes CONVERT_FORMAT.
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
                .background(AppColors.navy)
        ) {
            // Using the navigation-bar insets as content padding keeps the last item, the convert
            // button, scrollable above the system navigation bar.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = WindowInsets.navigationBars.asPaddingValues(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Header, preview card and control section share one lazy item; the button is the
                // second and last item.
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
                            Text(
                                text = stringResource(R.string.convert_audio_format_title),
                                color = AppColors.canvas,
                                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold)
                            )
                            Text(
                                text = stringResource(R.string.convert_audio_format_desc),
                                color = AppColors.errorColor,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        ConvertPreviewCard(
                            song,
                            durationMs,
                            sourceLabel,
                            selectedFormat,
                            isPlaying,
                            isReady,
                            onPlay,
                            onSeekForward,
                            onSeekBackward
                        )
                        ConvertControlSection(sourceLabel, selectedFormat, formats, durationMs, onFormatSelected)
                    }
                }
                item {
                    // The third argument is true only for a non-blank audio URL with no conversion
                    // running, and tapped mirrors isConverting. onConvert still checks
                    // isConverting itself.
                    CreateSongButton(
                        Modifier.padding(vertical = 20.dp),
                        R.string.change_format,
                        !song.audioUrl.isNullOrBlank() && !isConverting,
                        true,
                        tapped = isConverting,
                        onClick = onConvert
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ConvertPreviewCard(
    song: SongEntity,
    durationMs: Long,
    sourceLabel: String,
    selectedFormat: AudioFormat,
    isPlaying: Boolean,
    isReady: Boolean,
    onPlay: () -> Unit,
    onSeekForward: () -> Unit,
    onSeekBackward: () -> Unit
) {
    // Card with the title row and format badge on top, then the artwork tile, track text and
    // player controls in one row.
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
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = stringResource(R.string.convert_format_preview_title),
                    color = AppColors.canvas,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                )
                Text(
                    text = stringResource(R.string.convert_format_preview_desc),
                    color = AppColors.errorColor,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            FormatBadge(selectedFormat)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tile gets a tinted background with AsyncImage for a non-blank imageUrl, else an
            // ivory one with a note icon. ConvertFormatScreen builds its song with imageUrl =
            // null, so from that screen the icon is shown.
            Box(
                modifier = Modifier
                    .size(68.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        if (!song.imageUrl.isNullOrBlank()) AppColors.accent.copy(alpha = 0.12f) else AppColors.ivory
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
                val title = song.title ?: ""
                // With maxLines = 1, a long title scrolls sideways through basicMarquee, which
                // repeats effectively without end given Int.MAX_VALUE iterations.
                Text(
                    text = if (title.isBlank()) stringResource(R.string.unknown_track) else title,
                    modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                    color = AppColors.canvas,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                )
                // Fills the meta string with the source label and the duration, for example "MP3"
                // and "3:03".
                Text(
                    text = stringResource(
                        R.string.convert_format_preview_meta,
                        sourceLabel,
                        formatDuration(durationMs)
                    ),
                    color = AppColors.errorColor,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // Receives play and buffering flags already limited to this file, plus the play and
            // ±10 s seek callbacks from the screen.
            PlayerControls(
                isPlaying,
                1.15f,
                AppColors.rose,
                isReady,
                onPlay,
                onSeekForward,
                onSeekBackward
            )
        }
    }
}

/**
 * Shows the chosen target, a source-to-target pill, a grid of format chips and four summary cards.
 * A tap only reports the format through onFormatSelected, and the selection changes once the
 * caller updates selectedFormat.
 */
@Composable
private fun ConvertControlSection(
    sourceLabel: String,
    selectedFormat: AudioFormat,
    formats: List<AudioFormat>,
    durationMs: Long,
    onFormatSelected: (AudioFormat) -> Unit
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
                text = stringResource(R.string.convert_format_control_title),
                color = AppColors.canvas,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
            )
            Text(
                text = stringResource(R.string.convert_format_control_desc),
                color = AppColors.errorColor,
                style = MaterialTheme.typography.bodySmall
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(22.dp))
                .background(AppColors.navy.copy(alpha = 0.55f))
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
                        text = stringResource(R.string.convert_to_label),
                        color = AppColors.errorColor,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Text(
                        text = selectedFormat.label,
                        color = AppColors.canvas,
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold)
                    )
                }
                FormatRoutePill(sourceLabel, selectedFormat.label)
            }
            // Lays the chips out in rows of up to three, each weighted equally. With five formats
            // the rows hold three and two, and the two chips in the last row each take half the
            // width.
            formats.chunked(3).forEach { rowFormats ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // A chip is selected when its format equals selectedFormat, which
                    // ConvertFormatScreen always takes from the same list.
                    rowFormats.forEach { format ->
                        FormatOptionChip(
                            modifier = Modifier.weight(1f),
                            label = format.label,
                            selected = selectedFormat == format,
                            onClick = { onFormatSelected(format) }
                        )
                    }
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Source and target side by side, e.g. "MP3" and "FLAC".
            FormatStatCard(
                modifier = Modifier.weight(1f),
                stringResource(R.string.source_format_label),
                sourceLabel
            )
            FormatStatCard(
                modifier = Modifier.weight(1f),
                stringResource(R.string.target_format_label),
                selectedFormat.label
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            FormatStatCard(
                modifier = Modifier.weight(1f),
                stringResource(R.string.track_length_label),
                formatDuration(
                    durationMs
                )
            )
            // The output card shows the extension with a leading dot, such as ".flac".
            FormatStatCard(
                modifier = Modifier.weight(1f),
                stringResource(R.string.output_file_label),
                ".${selectedFormat.ext}"
            )
        }
    }
}

/**
 * Clamps negatives to 0 and truncates to whole seconds, then splits into minutes and zero-padded
 * seconds. 125_900 ms gives "2:05", and minutes do not roll into hours, so 3_725_000 ms gives
 * "62:05".
 */
private fun formatDuration(durationMs: Long): String {
    val totalSeconds = (durationMs.coerceAtLeast(0L) / 1000L).toInt()
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    return "%d:%02d".format(minutes, seconds)
}

/**
 * Turns underscores and hyphens into spaces and trims the ends, so "my_song-final" becomes "my
 * song final". Inner runs are kept, "a__b" giving "a  b", and a name that ends up blank becomes
 * "Untitled Track".
 */
private fun cleanTrackTitle(title: String): String =
    title.replace('_', ' ')
        .replace('-', ' ')
        .trim()
        .ifBlank { "Untitled Track" }

/**
 * A selected chip gets a stronger accent tint, a full accent border and accent text; others get a
 * faint border and canvas text.
 */
@Composable
private fun FormatOptionChip(
    modifier: Modifier = Modifier,
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    val backgroundColor = if (selected) {
        AppColors.accent.copy(alpha = 0.16f)
    } else {
        AppColors.navy.copy(alpha = 0.35f)
    }
    // Clip, background and border come before clickable, so the touch ripple stays inside the
    // rounded shape. Padding comes after it, so the padded area is also tappable.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(backgroundColor)
            .border(
                1.dp,
                if (selected) AppColors.accent else AppColors.accent.copy(alpha = 0.12f),
                RoundedCornerShape(16.dp)
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = if (selected) AppColors.accent else AppColors.canvas,
            style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Bold)
        )
    }
}

@Composable
private fun FormatStatCard(
    modifier: Modifier = Modifier,
    label: String,
    value: String
) {
    // Small label over a bold value on a translucent navy card; the caller's modifier, usually a
    // weight, sets the width.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(AppColors.navy.copy(alpha = 0.55f))
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text(
            text = label,
            color = AppColors.errorColor,
            style = MaterialTheme.typography.bodySmall
        )

        // The minimum width keeps short values such as "0:00" from making the card look collapsed.
        Text(
            text = value,
            modifier = Modifier.widthIn(min = 42.dp),
            color = AppColors.canvas,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.ExtraBold)
        )
    }
}

/**
 * Pill-shaped label of the selected format, shown next to the preview card's title.
 */
@Composable
private fun FormatBadge(format: AudioFormat) {
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(AppColors.accent.copy(alpha = 0.16f))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = format.label,
            color = AppColors.accent,
            style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Bold)
        )
    }
}

/**
 * Shows the route as plain text, e.g. "MP3 -> FLAC".
 */
@Composable
private fun FormatRoutePill(
    source: String,
    target: String
) {
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(AppColors.accent.copy(alpha = 0.16f))
            .padding(horizontal = 10.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "$source -> $target",
            color = AppColors.accent,
            style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Bold)
        )
    }
}

/**
 * Prefers FLAC and otherwise takes the first entry. first() throws on an empty list, and
 * filterFormatsExcluding never returns one unless AudioFormat has no entries. For a FLAC source
 * FLAC is filtered out, so the first remaining entry is picked.
 */
private fun pickPreferredFormat(list: List<AudioFormat>): AudioFormat =
    list.find { it == AudioFormat.FLAC } ?: list.first()

// Every format except the source's extension; all formats if nothing remains.
private fun filterFormatsExcluding(from: String): List<AudioFormat> {
    // Lowercased again so callers may pass any case; "FLAC" and "flac" exclude the same entry.
    val excluded = from.lowercase(Locale.US)
    return AudioFormat.entries
        .filter { it.ext != excluded }
        .ifEmpty { AudioFormat.entries }
}

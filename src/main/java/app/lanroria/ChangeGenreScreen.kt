/*
 * Builds the change-genre screen: a stateful entry composable reads the view model's flows and the
 * shared media player's flows, works out playback state for the loaded song, and passes plain
 * values and callbacks down to stateless layout composables. Data flows one way: the title
 * argument triggers loadSong, and the view model publishes the song, token balance, cost, selected
 * genre and loading flag for the content to render. User actions flow back through callbacks: chip
 * taps call selectGenre, the apply button either starts generation or opens the paywall, and the
 * player controls drive the shared player. A small formatter turns the millisecond duration into
 * minutes and seconds.
 */
package app.lanroria

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.resources.StringIds
import com.zenmevia.aimusic.R
import coil3.compose.AsyncImage
import app.ui.general.CreateSongButton
import app.ui.general.TopbarInMenu
import java.util.Locale
import kotlin.math.roundToLong
import app.music.prompt.Genre
import app.player.MediaPlayerController
import app.song.model.SongEntity
import app.ui.theme.AppColors
import app.ui.theme.rememberScaledDensity
import app.paywall.components.TokenConsumeScreen
import studio.ReimagineTool
import studio.MenuIcon
import app.util.NumberFormatter
import app.util.AccessChecker
import app.items.ChipItem
import controls.PlayerControls

/**
 * Change-genre feature entry point composed by the navigation graph.
 *
 * Wires the shared media player, the credit gating and the genre picker.
 */
@Composable
fun ChangeGenreScreen(
    title: String?,
    subtitle: String?,
    paddingValues: PaddingValues,
    onNavigationBack: () -> Unit,
    onNavigateToPaywall: (ReimagineTool?) -> Unit,
    viewModel: GenreViewModel = viewModel(),
) {
    val context: Context = LocalContext.current
    // Keyed on title, so the song is loaded again only when the title argument changes; a null
    // title skips the load entirely.
    LaunchedEffect(title) {
        title?.let { viewModel.loadSong(it) }
    }
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val headerText by viewModel.tokenBalance.collectAsStateWithLifecycle()
    val credits by viewModel.sunoTokenCost.collectAsStateWithLifecycle()
    val track by viewModel.song.collectAsStateWithLifecycle()
    val isGenerating by viewModel.loadingStatus.collectAsStateWithLifecycle()
    // The player comes from getInstance rather than being created here, and remember keeps the
    // same reference across recompositions; its flows describe whatever the player currently
    // holds, which need not be this screen's song.
    val mediaPlayer = remember { MediaPlayerController.getInstance(context) }
    val currentTrack by mediaPlayer.trackFlow.collectAsStateWithLifecycle()
    val isPlaying by mediaPlayer.isPlayingFlow.collectAsStateWithLifecycle()
    val isBuffering by mediaPlayer.isBufferingFlow.collectAsStateWithLifecycle()
    val playerPosition by mediaPlayer.positionFlow.collectAsStateWithLifecycle()
    val playerDuration by mediaPlayer.durationFlow.collectAsStateWithLifecycle()

    val trackDurationSeconds = track?.duration
    // The shared player shows this screen's track when the ids match or both use the same audio URL.
    val isCurrentTrack = if (currentTrack?.id != track?.id) {
        !track?.audioUrl.isNullOrBlank() && currentTrack?.audioUrl == track?.audioUrl
    } else {
        true
    }
    // Prefer the player's duration for the loaded track, else the track metadata given in seconds.
    val durationMs = remember(trackDurationSeconds, playerDuration, isCurrentTrack) {
        // Example: if the player holds this song and reports 183000 ms, that wins; otherwise
        // metadata of 183.4 seconds becomes 183400 ms; with no track at all the result is 0.
        var duration = track?.duration?.toLong() ?: 0L
        if (isCurrentTrack && playerDuration > 0L) {
            duration = playerDuration
        } else if (trackDurationSeconds != null) {
            // Seconds are converted to milliseconds and rounded, and negative metadata is clamped
            // to 0.
            duration = (trackDurationSeconds * 1000.0).roundToLong().coerceAtLeast(0L)
        } else if (duration <= 0L) {
            duration = 0L
        }
        duration
    }
    val selectedGenre = uiState.genre
    val onPlay: () -> Unit = {
        if (!subtitle.isNullOrBlank()) {
            // Passes the undecorated track rather than the display copy with the fallback title;
            // nothing plays when subtitle is null or blank.
            mediaPlayer.playTrack(track)
        }
    }
    // Remembered with position, match state and duration as keys, so the lambda is rebuilt with
    // fresh values. Example: position 175000 and duration 183400 give 185000, which is clamped to
    // 183400; when another track is playing, the seek starts from 0 and lands on 10000.
    val onSeekForward = remember(playerPosition, isCurrentTrack, durationMs) {
        {
            val newPositionMs = (if (isCurrentTrack) playerPosition else 0L) + 10_000L
            mediaPlayer.seekTo(newPositionMs.coerceAtMost(durationMs))
        }
    }
    val onSeekBack = remember(playerPosition, isCurrentTrack) {
        {
            // Example: position 4000 gives -6000, which is clamped to 0. Duration is not a key
            // because only the lower bound is applied here.
            val newPositionMs = (if (isCurrentTrack) playerPosition else 0L) - 10_000L
            mediaPlayer.seekTo(newPositionMs.coerceAtLeast(0L))
        }
    }
    val onGenerate: () -> Unit = {
        if (AccessChecker.hasAnyAccess(context)) {
            viewModel.startGeneration()
        } else {
            // Resolves the enum by name to the same constant that the content uses for its header,
            // icon and colour.
            onNavigateToPaywall(ReimagineTool.valueOf("CHANGE_GENRE"))
        }
    }
    // Everything inside is measured with the density from rememberScaledDensity(2.3f) instead of
    // the ambient one, so the dp and sp sizes below are converted with it.
    CompositionLocalProvider(LocalDensity provides rememberScaledDensity(2.3f)) {
        // Shadows the title parameter: from here on, title holds the token balance string, which
        // the top bar shows as its token count.
        val title = headerText
        val creditsText = with(NumberFormatter) { credits.formatNumber() }
        // The copy changes only the title, replacing a null or blank one with the localized
        // unknown-track string; a null song stays null.
        val displayTrack = track?.let { song ->
            val songTitle = track?.title ?: ""
            song.copy(
                title = if (songTitle.isBlank()) stringResource(StringIds.unknown_track) else songTitle
            )
        }
        ChangeGenreContent(
            paddingValues = paddingValues,
            headerText = title,
            creditsText = creditsText,
            track = displayTrack,
            durationMs = durationMs,
            genre = selectedGenre,
            isPlaying = isPlaying && isCurrentTrack,
            isBuffering = isBuffering && isCurrentTrack,
            onNavigationBack = onNavigationBack,
            onGenerate = onGenerate,
            onPlay = onPlay,
            onSeekForward = onSeekForward,
            onSeekBack = onSeekBack,
            isGenerating = isGenerating,
            onGenreSelected = viewModel::selectGenre,
            onNavigateToPaywall = onNavigateToPaywall,
        )
    }
}

/**
 * Scaffolded change-genre layout: tool header, credit balance, preview card,
 * genre grid and the apply button.
 */
@Composable
private fun ChangeGenreContent(
    paddingValues: PaddingValues,
    headerText: String,
    creditsText: String,
    track: SongEntity?,
    durationMs: Long,
    genre: Genre?,
    isPlaying: Boolean,
    isBuffering: Boolean,
    onNavigationBack: () -> Unit,
    onGenerate: () -> Unit,
    onPlay: () -> Unit,
    onSeekForward: () -> Unit,
    onSeekBack: () -> Unit,
    isGenerating: Boolean,
    onGenreSelected: (Genre) -> Unit,
    onNavigateToPaywall: (ReimagineTool?) -> Unit,
) {
    // The tool constant supplies the top-bar label, the header icon and the accent colour passed
    // to the preview card.
    val tool = ReimagineTool.CHANGE_GENRE
    // The bottom inset is read here and added to the apply button's bottom padding, so the button
    // sits above the system navigation bar.
    val navigationBarPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    TopbarInMenu(
        padding = paddingValues,
        title = stringResource(tool.labelRes),
        onNavigationBack = onNavigationBack,
        onPremiumClick = { onNavigateToPaywall(null) },
        tokenCount = headerText,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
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
                        text = stringResource(StringIds.change_genre_title),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
                    )
                    Text(
                        text = stringResource(StringIds.change_genre_desc),
                        color = AppColors.mutedText,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                TokenConsumeScreen(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    tokenCost = creditsText,
                )
                ChangeGenrePreviewCard(
                    track = track,
                    durationMs = durationMs,
                    genre = genre,
                    accentColor = tool.color,
                    isPlaying = isPlaying,
                    isBuffering = isBuffering,
                    onPlay = onPlay,
                    onSeekForward = onSeekForward,
                    onSeekBack = onSeekBack,
                )
            }
            // weight(1f) gives the grid only the height left between the header column and the
            // apply button, so it scrolls inside that space instead of pushing the button off
            // screen.
            LazyVerticalGrid(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                columns = GridCells.Fixed(4),
                contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Keys by enum name, so each chip keeps its identity if the list order changes; a
                // chip is selected only when it equals the current genre.
                items(Genre.entries, key = { it.name }) { genreItem ->
                    ChipItem(
                        data = genreItem,
                        selected = genre == genreItem,
                        onClick = { onGenreSelected(genreItem) },
                    )
                }
            }
            // The button stays disabled until a genre is chosen, and the generating flag is passed
            // as its tapped state.
            CreateSongButton(
                textRes = StringIds.apply_genre_change,
                enabled = genre != null,
                topPadding = 8.dp,
                bottomPadding = navigationBarPadding + 12.dp,
                tapped = isGenerating,
                onClick = onGenerate,
            )
        }
    }
}

/**
 * Preview card showing the selected genre, the track artwork and title,
 * its duration and the shared player controls.
 */
@Composable
private fun ChangeGenrePreviewCard(
    track: SongEntity?,
    durationMs: Long,
    genre: Genre?,
    accentColor: Color,
    isPlaying: Boolean,
    isBuffering: Boolean,
    onPlay: () -> Unit,
    onSeekForward: () -> Unit,
    onSeekBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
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
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                )
                Text(
                    text = stringResource(StringIds.change_genre_preview_desc),
                    color = AppColors.mutedText,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            GenreBadge(genre, accentColor)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The box background is tinted with the accent colour when an image URL exists and
            // uses the dim surface colour otherwise, matching the branch below.
            Box(
                modifier = Modifier
                    .size(68.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        if (!track?.imageUrl.isNullOrBlank()) {
                            accentColor.copy(alpha = 0.12f)
                        } else {
                            AppColors.surfaceDim
                        }
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // A null or blank URL falls back to the bundled note icon, so the card never tries
                // to load an empty image model.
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
                Text(
                    text = track?.title ?: "",
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                )
                Text(
                    text = formatDuration(durationMs),
                    color = AppColors.mutedText,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // Arguments are positional: the playing flag, a scale value, the accent colour, the
            // buffering flag, then the play, forward and back callbacks, in that order.
            PlayerControls(isPlaying, 1.15f, AppColors.accent, isBuffering, onPlay, onSeekForward, onSeekBack)
        }
    }
}

/**
 * Pill showing the selected genre's label, or a placeholder when none is picked.
 */
@Composable
private fun GenreBadge(
    genre: Genre?,
    color: Color,
) {
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(color.copy(alpha = 0.16f))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // With no genre selected, the localized placeholder is shown in the same pill style.
        Text(
            text = genre?.let { stringResource(it.nameRes) }
                ?: stringResource(StringIds.genre_badge_placeholder),
            color = color,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
        )
    }
}

/**
 * Formats [durationMs] as minutes and zero-padded seconds.
 */
private fun formatDuration(durationMs: Long): String {
    // Negative input is clamped to zero and the milliseconds are truncated, not rounded. Example:
    // 125400 ms gives 125 seconds, so 2 minutes and 5 seconds.
    val totalSeconds = (durationMs.coerceAtLeast(0L) / 1000L).toInt()
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    // Seconds are zero-padded to two digits, so 125 seconds prints as 2:05; Locale.US keeps the
    // output in ASCII digits whatever the device locale is.
    return String.format(Locale.US, "%d:%02d", minutes, seconds)
}

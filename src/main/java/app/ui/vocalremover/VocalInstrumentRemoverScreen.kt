/*
 * Builds the vocal or instrument separation screen. A stateful entry composable collects the view
 * model's song, token cost and UI state, and the shared media player's track, playing, buffering,
 * position and duration flows. From these it works out whether the player holds this screen's song
 * and a duration in milliseconds, then passes plain values and callbacks to a stateless content
 * composable. The content shows the tool header, a token cost, a preview card with player
 * controls, detection rows and a button that starts the view model's generation. While the UI
 * state reports progress, the content is blurred and a full-screen progress overlay with a back
 * button is drawn over it.
 */
package app.ui.vocalremover

import studio.MenuIcon
import studio.SeparationTool
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import com.zenmevia.aimusic.ui.studio.editor.vocal_instrument_remover.VocalRemoverState
import ralnerix.components.CtaButton
import ralnerix.components.LottieAnimationScreen
import app.ui.general.CreateSongButton
import app.ui.general.TopbarInMenu
import controls.PlayerControls
import app.paywall.components.TokenConsumeScreen
import app.player.MediaPlayerController
import app.resources.StringIds
import com.zenmevia.aimusic.R
import app.song.model.SongEntity
import app.ui.theme.AppColors
import app.util.NumberFormatter
import kotlin.math.roundToLong

/**
 * Stateless layout for the screen: it reads nothing from the view model or the player and draws
 * only from its parameters. The opt-in covers basicMarquee, which the detection rows use.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun VocalInstrumentRemoverContent(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues,
    menuName: SeparationTool,
    state: VocalRemoverState,
    tokenCount: String,
    tokenBalance: Int,
    song: SongEntity?,
    position: Long,
    isPlaying: Boolean,
    isVocals: Boolean,
    isInstrumental: Boolean,
    onNavigationBack: () -> Unit,
    onNavigateToPaywall: (String?) -> Unit,
    onPlayPause: () -> Unit,
    onSeekForward: () -> Unit,
    onSeekBack: () -> Unit,
    onRemove: () -> Unit,
    onNavigateBackToStudio: () -> Unit,
) {
    // Keyed on the song's task id, so the label is recomputed when a different song arrives. Any
    // non-blank id counts as detected.
    val detectedLabel = remember(song?.taskId) {
        mutableIntStateOf(if (!song?.taskId.isNullOrBlank()) StringIds.detected else StringIds.not_detected)
    }
    // Follows the same rule as the label: teal when the task id is non-blank and the error colour
    // otherwise. It is recomputed whenever a song with another task id arrives, so label and
    // colour always agree.
    val colorState = remember(song?.taskId) {
        mutableStateOf(if (!song?.taskId.isNullOrBlank()) AppColors.teal else AppColors.errorColor)
    }
    // Children of the Box stack in order, so the progress overlay added after the top bar is drawn
    // over the blurred content.
    Box(modifier = Modifier.fillMaxSize()) {
        // The top bar receives the tool's label and the back callback. Its paywall callback passes
        // null as the argument. It also gets the token count and the negated progress flag, which
        // is false for as long as a separation runs.
        TopbarInMenu(
            modifier,
            paddingValues,
            stringResource(menuName.labelRes),
            onNavigationBack,
            { onNavigateToPaywall(null) },
            tokenCount,
            !state.progress,
        ) {
            // Reuses the caller's modifier, so the blur that the entry screen adds during progress
            // also applies to this column.
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The icon's colour and drawable come from the chosen separation tool.
                MenuIcon(menuName.color, menuName.iconRes, 50.dp)
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        text = stringResource(StringIds.change_genre_title),
                        color = AppColors.canvas,
                        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.ExtraLight)
                    )
                    Text(
                        text = stringResource(StringIds.change_genre_desc),
                        color = AppColors.errorColor,
                        style = MaterialTheme.typography.labelSmall
                    )
                }

                // The cost shown is the view model's tokenCost value, turned into text by
                // NumberFormatter's formatNumber extension.
                TokenConsumeScreen(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    tokenCost = with(NumberFormatter) { tokenBalance.formatNumber() }
                )

                // The play state and the controls only apply when the player holds this screen's
                // song. The caller passes isSameSong as isVocals and the player's buffering flag as
                // isInstrumental, so the loading state shows only while this song buffers.
                PreviewCard(
                    song = song,
                    position = position,
                    accentColor = menuName.color,
                    isPlaying = isPlaying && isVocals,
                    isEnabled = isInstrumental && isVocals,
                    onPlay = onPlayPause,
                    onSeekForward = onSeekForward,
                    onSeekBack = onSeekBack,
                )

                // Mode cards
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
                            RoundedCornerShape(16.dp)
                        )
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(StringIds.voice_content),
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Spacer(Modifier.size(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) gives the label the width left over by the status text. The
                        // marquee scrolls without end when the one-line label overflows.
                        Text(
                            text = stringResource(StringIds.only_vocals),
                            modifier = Modifier
                                .weight(1f)
                                .basicMarquee(iterations = Int.MAX_VALUE),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Start,
                            maxLines = 1,
                            style = MaterialTheme.typography.titleMedium
                        )
                        // Both rows read the same detectedLabel and colour, so vocals and
                        // instrumental always show detected or not detected together. The rows
                        // differ only in the width fraction given to the status, 0.7 here and 0.4
                        // below.
                        Text(
                            text = stringResource(detectedLabel.intValue),
                            modifier = Modifier
                                .fillMaxWidth(0.7f)
                                .basicMarquee(iterations = Int.MAX_VALUE),
                            color = colorState.value,
                            textAlign = TextAlign.End,
                            maxLines = 1,
                            style = MaterialTheme.typography.headlineMedium
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(StringIds.only_instrumental),
                            modifier = Modifier
                                .weight(1f)
                                .basicMarquee(iterations = Int.MAX_VALUE),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Start,
                            maxLines = 1,
                            style = MaterialTheme.typography.titleMedium
                        )
                        Text(
                            text = stringResource(detectedLabel.intValue),
                            modifier = Modifier
                                .fillMaxWidth(0.4f)
                                .basicMarquee(iterations = Int.MAX_VALUE),
                            color = colorState.value,
                            textAlign = TextAlign.End,
                            maxLines = 1,
                            style = MaterialTheme.typography.headlineMedium
                        )
                    }
                }

                // The weighted spacer takes the free height, which pins the button to the bottom
                // of the column.
                Spacer(Modifier.weight(1f))

                // The third argument is true only when the song has a non-blank task id and no
                // separation is in progress. For example, a null song or a running separation both
                // give false. A click runs onRemove, which starts the view model's generation.
                CreateSongButton(
                    Modifier.fillMaxWidth(),
                    StringIds.remove_vocal,
                    !song?.taskId.isNullOrBlank() && !state.progress,
                    true,
                    horizontalPadding = 20.dp,
                    bottomPadding = 0.dp,
                    topPadding = 0.dp,
                    iconRes = R.drawable.ic_paywall_multiple_voice_style,
                    tapped = false,
                    onClick = onRemove,
                )
            }
        }

        // Processing Animation
        if (state.progress) {
            // Cancel here navigates back to the studio. isCancellable keeps its default of true,
            // so the back button is shown.
            SeparationProgress(
                title = stringResource(StringIds.separating_audio_layers),
                description = stringResource(StringIds.track_in_progress),
                onCancel = onNavigateBackToStudio
            )
        }
    }
}

/**
 * Card that previews the song: art, title, a time label and player controls. The caller must
 * already have gated isPlaying and isEnabled to the song the player holds.
 */
@Composable
private fun PreviewCard(
    song: SongEntity?,
    position: Long,
    accentColor: Color,
    isPlaying: Boolean,
    isEnabled: Boolean,
    onPlay: () -> Unit,
    onSeekForward: () -> Unit,
    onSeekBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(AppColors.ivory)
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
                    text = stringResource(StringIds.change_genre_preview_title),
                    color = AppColors.canvas,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Medium)
                )
                Text(
                    text = stringResource(StringIds.change_genre_preview_desc),
                    color = AppColors.errorColor,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Album art
            Box(
                modifier = Modifier
                    .size(68.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        if (!song?.imageUrl.isNullOrBlank()) accentColor.copy(alpha = 0.12f) else AppColors.accent
                    ),
                contentAlignment = Alignment.Center
            ) {
                if (!song?.imageUrl.isNullOrBlank()) {
                    // Crop scaling fills the 68 dp square, and the clipped rounded corners trim
                    // the image edges.
                    AsyncImage(
                        model = song?.imageUrl,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Image(
                        painterResource(R.drawable.ic_note),
                        contentDescription = null,
                        modifier = Modifier.size(28.dp)
                    )
                }
            }

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // A null song shows an empty title rather than failing.
                Text(
                    text = song?.title ?: "",
                    color = AppColors.canvas,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Medium)
                )
                // position is in milliseconds and is shown as minutes and seconds by formatTime.
                Text(
                    text = formatTime(position),
                    color = AppColors.errorColor,
                    style = MaterialTheme.typography.labelSmall
                )
            }

            // The controls are passed the gated playing and enabled flags along with the three
            // callbacks unchanged.
            PlayerControls(
                isPlaying,
                1.15f,
                AppColors.primary,
                isEnabled,
                onPlay,
                onSeekForward,
                onSeekBack,
            )
        }
    }
}

/**
 * Full-screen progress overlay that other screens can also use: a centred column holding an
 * animation, a title and a description. When isCancellable is true, a back-home button calling
 * onCancel is added below.
 */
@Composable
fun SeparationProgress(
    title: String,
    description: String,
    isCancellable: Boolean = true,
    onCancel: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LottieAnimationScreen(Modifier.size(100.dp), R.raw.ai_studio_loading)
        Spacer(Modifier.height(8.dp))
        Text(
            text = title,
            modifier = Modifier.padding(vertical = 8.dp),
            color = Color.Red,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.displayMedium
        )
        Text(
            text = description,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(Modifier.height(16.dp))
        if (isCancellable) {
            CtaButton(
                Modifier.fillMaxWidth(),
                null,
                StringIds.back_home,
                onClick = onCancel,
            )
        }
    }
}

/**
 * Entry point for the screen. By default the view model comes from viewModel(), which is scoped to
 * the current owner. The screen joins that view model with the shared player and passes derived
 * values to the content.
 */
@Composable
fun VocalOrInstrumentExtractionScreen(
    paddingValues: PaddingValues,
    tokenCount: String,
    songFilePath: String,
    taskId: String,
    viewModel: VocalRemoverViewModel = viewModel(),
    onNavigationBack: () -> Unit,
    onNavigateToPaywall: (String?) -> Unit,
    onNavigateBackToStudio: () -> Unit,
    menuName: SeparationTool,
) {
    val context = LocalContext.current

    val tokenBalance by viewModel.tokenCost.collectAsStateWithLifecycle()
    val currentSong by viewModel.pendingResult.collectAsStateWithLifecycle()

    // The player comes from its static getInstance and is remembered, so recomposition does not
    // fetch it again.
    val player = remember { MediaPlayerController.getInstance(context) }
    val playerSong by player.trackFlow.collectAsStateWithLifecycle()
    val isPlaying by player.isPlayingFlow.collectAsStateWithLifecycle()
    // Holds the player's buffering flow value; the content receives it as isInstrumental.
    val isPrepared by player.isBufferingFlow.collectAsStateWithLifecycle()
    val playerPosition by player.positionFlow.collectAsStateWithLifecycle()
    val playerDuration by player.durationFlow.collectAsStateWithLifecycle()

    // Read as seconds, since it is multiplied by 1000 below to get milliseconds.
    val songDurationSeconds = currentSong?.duration
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // The player holds this screen's song when the ids match or both point to the same file
    val isSameSong = if (playerSong?.id != currentSong?.id) {
        // When the ids differ, a null or blank audio URL on this screen's song never matches. When
        // both songs are null, their ids are both null and the branch below counts them as the
        // same.
        !currentSong?.audioUrl.isNullOrBlank() && playerSong?.audioUrl == currentSong?.audioUrl
    } else {
        true
    }

    // Prefer the player's duration for the loaded song, else the song's own length in seconds
    val durationMs = remember(songDurationSeconds, playerDuration, isSameSong) {
        // Reached only when songDurationSeconds is null, in which case this is also null and the
        // value falls to 0.
        val fallbackDuration = currentSong?.duration?.toLong() ?: 0L
        when {
            // The player's own duration wins only for this screen's song and only once it is
            // positive, e.g. 183400 ms.
            isSameSong && playerDuration > 0L -> playerDuration
            // Converts seconds to milliseconds with rounding. For example, 183.4567 s gives
            // 183456.7, which rounds to 183457 ms. Negative results are clamped to 0.
            songDurationSeconds != null -> (songDurationSeconds * 1000.0).roundToLong().coerceAtLeast(0L)
            fallbackDuration > 0L -> fallbackDuration
            else -> 0L
        }
    }

    // Plays only when a file path was passed in. It hands the view model's current song to the
    // player, not the path itself; with a blank path the tap does nothing.
    val onPlay = {
        if (songFilePath.isNotBlank()) {
            player.playTrack(currentSong)
        }
    }
    // Starts from the player position only when it holds this song, otherwise from 0, then adds 10
    // s and caps at durationMs. For example, 175000 ms with a duration of 183400 ms seeks to
    // 183400. When durationMs is 0, the seek goes to 0.
    val onSeekForward = {
        player.seekTo(((if (isSameSong) playerPosition else 0L) + 10_000L).coerceAtMost(durationMs))
    }
    // Moves back 10 s from the same starting point and clamps at 0. For example, 4000 ms gives
    // -6000, which clamps to 0.
    val onSeekBack = {
        player.seekTo(((if (isSameSong) playerPosition else 0L) - 10_000L).coerceAtLeast(0L))
    }

    // Runs on first composition and again for each new taskId. The task and tool are set first,
    // then the UI state is reset. menuName is not a key, so a change of tool alone does not re-run
    // this.
    LaunchedEffect(taskId) {
        viewModel.setTaskAndMenu(taskId, menuName)
        viewModel.resetState()
    }

    // The Unit key means this is set up once and disposed only when the screen leaves composition,
    // when the UI state is reset again.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.resetState()
        }
    }

    // Rebuilt only when the progress flag flips. A 16 dp blur sits behind the overlay while a
    // separation runs.
    val contentModifier = remember(state.progress) {
        if (state.progress) {
            Modifier.fillMaxSize().blur(16.dp)
        } else {
            Modifier.fillMaxSize()
        }
    }

    // The content is labelled and coloured as the chosen separation tool.
    VocalInstrumentRemoverContent(
        modifier = contentModifier,
        paddingValues = paddingValues,
        menuName = menuName,
        state = state,
        tokenCount = tokenCount,
        tokenBalance = tokenBalance,
        song = currentSong,
        position = durationMs,
        isPlaying = isPlaying,
        isVocals = isSameSong,
        isInstrumental = isPrepared,
        onNavigationBack = onNavigationBack,
        onNavigateToPaywall = onNavigateToPaywall,
        onPlayPause = onPlay,
        onSeekForward = onSeekForward,
        onSeekBack = onSeekBack,
        onRemove = { viewModel.startGeneration() },
        onNavigateBackToStudio = onNavigateBackToStudio,
    )
}

/**
 * Converts milliseconds to m:ss, truncating partial seconds. For example, 183400 gives 183 s,
 * which shows as 3:03. Negative input shows 0:00. Minutes do not roll over into hours, so 3725000
 * shows as 62:05.
 */
fun formatTime(position: Long): String {
    val totalSeconds = (position / 1000).coerceAtLeast(0L)
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    // The default locale sets the digits used, and %02d keeps seconds at two places.
    return String.format(java.util.Locale.getDefault(), "%d:%02d", minutes, seconds)
}

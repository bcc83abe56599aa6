/*
 * Builds the song player screen and its small helpers: a Lottie outlined button, a lyrics card,
 * action menu chips and URL/path utilities. SongPlayerScreen reads the song row and its previous
 * and next neighbours from the history DAO as flows. It hands the row to the shared
 * MediaPlayerController and mirrors the controller's playing, position and duration flows into the
 * slider and transport buttons. Actions that need the audio as a local file go through
 * withAudioFile, which converts a file URI or downloads a remote URL first, while pendingAction
 * blocks other actions. Export progress from SongEditViewModel and the lyrics flag from
 * GenerationViewModel also shape the layout.
 */
package app.ui.song

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.player.MediaPlayerController
import app.songedit.SongEditViewModel
import app.utils.ClipboardUtils.copyToClipboard
import app.workflow.ProcessType
import coil3.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zenmevia.aimusic.R
import com.zenmevia.aimusic.api.model.SampleSongsResponse.Companion.isSongTask
import com.zenmevia.aimusic.database.AppDatabase
import generation.GenerationViewModel
import generation.BadgeTutorialButton as TutorialButton
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Outlined button with a small Lottie icon before a one-line label. isLoading swaps the animation
 * for a spinner but keeps the label, and it does not disable the button; only enabled does that.
 */
@Composable
fun LottieTextButton(
    text: String,
    onClick: () -> Unit,
    lottieRes: Int,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    enabled: Boolean = true
) {
    // The composition loads from the raw resource id and is null until loading finishes, so the
    // animation slot may draw nothing at first.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(lottieRes))
    // With default arguments the progress runs once from 0 to 1 and then stays at the end.
    val progress by animateLottieCompositionAsState(composition)
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
            contentColor = MaterialTheme.colorScheme.primary
        ),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
        contentPadding = PaddingValues(
            horizontal = 16.dp,
            vertical = 10.dp
        )
    ) {
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = MaterialTheme.colorScheme.primary,
                strokeWidth = 2.dp
            )
        } else {
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = Modifier
                    .size(20.dp)
                    .graphicsLayer {
                        // The graphicsLayer scale changes only how the icon is drawn. Layout still
                        // gives it a 20dp slot, so the threefold scale does not push the label
                        // aside.
                        scaleX = 3f
                        scaleY = 3f
                    }
                    .clipToBounds(),
                contentScale = ContentScale.Fit
            )
        }
        Spacer(Modifier.width(8.dp))
        // The label stays on one line; the marquee keeps scrolling it when it is wider than the
        // space left in the button.
        Text(
            text = text,
            modifier = Modifier
                .padding(vertical = 12.dp)
                .basicMarquee(iterations = Int.MAX_VALUE),
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

fun isRemoteUrl(value: String): Boolean {
    return value.startsWith("http://", ignoreCase = true) ||
            value.startsWith("https://", ignoreCase = true)
}

/**
 * Public wrapper so code outside this file can reuse the private file-URI conversion.
 */
fun String.toFilePathPublic(): String = toFilePath(this)

// Turns a file:// URI into a plain path; anything else is returned unchanged
private fun toFilePath(uriString: String): String {
    if (uriString.startsWith("file://", ignoreCase = true)) {
        val path = Uri.parse(uriString).path
        if (path != null) {
            return path
        }
    }
    return uriString
}

/**
 * Card with a "Lyrics" header and a copy icon above the lyrics. The icon copies the whole string
 * with copyToClipboard, and SelectionContainer lets the user select just part of it. An empty
 * string still shows the header and copy icon.
 */
@Composable
fun LyricsScreen(
    lyrics: String
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(16.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Lyrics",
                color = Color.White,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleLarge
            )
            Image(
                painter = painterResource(R.drawable.ic_content_copy),
                contentDescription = "Copy",
                modifier = Modifier
                    .padding(4.dp)
                    .clickable { copyToClipboard(context, lyrics) }
            )
        }
        SelectionContainer {
            // align(Start) overrides the column's centred alignment for this text, so multi-line
            // lyrics start at the left edge.
            Text(
                text = lyrics,
                color = Color.White,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .align(Alignment.Start)
            )
        }
    }
}

/**
 * The default SongEditViewModel is keyed by songTaskId, and its factory receives that id. Each
 * task id therefore gets its own instance, and moving to another song through onNavigateToSong
 * yields a different view model rather than reusing the previous one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SongPlayerScreen(
    modifier: Modifier = Modifier,
    songTaskId: String,
    onNavBack: () -> Unit,
    onNavToLibrary: () -> Unit,
    onNavigateToSong: (String) -> Unit,
    songViewModel: SongEditViewModel = viewModel(
        key = songTaskId,
        factory = SongEditViewModel.ViewModelFactory(
            songTaskId,
            LocalContext.current.applicationContext as Application
        )
    ),
    generationViewModel: GenerationViewModel = viewModel(),
    onCreateCover: (String, String) -> Unit,
    onCreateVideo: (String, String) -> Unit,
    onTutorialShow: (String) -> Unit
) {
    val context = LocalContext.current
    // Each of the three DAO queries below is keyed on songTaskId and starts as null until its flow
    // first emits. Every use of song, nextSong and previousSong must therefore handle null.
    val songDao by lazy { AppDatabase.getInstance(context).getHistoryDao() }
    // songState is kept as a State object as well as unwrapped, because MenuActionRunnable
    // receives the holder itself. progressState and the two mutableStateOf holders below are kept
    // the same way.
    val songState = songDao.getSongResultsFlow(songTaskId).collectAsState(initial = null)
    val song by songState
    val nextSong by songDao.getNextSong(songTaskId).collectAsState(initial = null)
    val previousSong by songDao.getPreviousSong(songTaskId).collectAsState(initial = null)
    // The lyrics panel follows generationViewModel.searchingState and stays hidden (false) until
    // it emits.
    val showLyrics by generationViewModel.searchingState.collectAsState(initial = false)
    val progressState = songViewModel.exportProgress.collectAsStateWithLifecycle()
    val processingProgress by progressState
    val showMoreMenuState = remember { mutableStateOf(false) }
    var showMoreMenu by showMoreMenuState
    // Non-null while withAudioFile is downloading for that action. It disables every menu item and
    // turns the matching one into a spinner.
    val pendingActionState = remember { mutableStateOf<ProcessType?>(null) }
    var pendingAction by pendingActionState
    // Instrument extractor results are played from their instrumental track (the row keeps it as
    // its audioUrl)
    val audioUrl = if (song?.mediaType == "INSTRUMENT_EXTRACTOR") {
        song?.audioUrl
    } else {
        song?.audioUrl
    }
    val scope = rememberCoroutineScope()
    // The controller comes from getInstance and is remembered, so the lookup runs once while the
    // screen stays in composition. Its flows feed isPlaying, currentPosition and duration.
    val playerController = remember { MediaPlayerController.getInstance(context) }
    val isPlaying by playerController.isPlayingFlow.collectAsState()
    val currentPosition by playerController.positionFlow.collectAsState()
    val duration by playerController.durationFlow.collectAsState()
    // Slider value in 0..1. isSeeking is true while the user drags, so position updates do not
    // overwrite the thumb.
    var progress by remember { mutableFloatStateOf(0f) }
    var isSeeking by remember { mutableStateOf(false) }

    // System back goes to the library, unlike the top bar arrow, which calls onNavBack.
    BackHandler { onNavToLibrary() }

    // Keyed on the id only, so edits to other song fields do not call searchSong again. The
    // first run passes null until the row arrives.
    LaunchedEffect(song?.taskId) {
        generationViewModel.searchSong(song?.taskId)
    }

    // Keyed on the whole song value, not its id: a changed row refreshes the loaded track's details.
    // Only a song that is not the loaded track is loaded and played, so a row update (or coming back
    // to the song already playing, from the mini player) keeps playback as it is.
    LaunchedEffect(song) {
        playerController.updateTrack(song)
        if (song != null && playerController.trackFlow.value?.id != song?.id) playerController.playTrack(song)
    }

    LaunchedEffect(isPlaying, isSeeking, currentPosition, duration) {
        // Keyed on the position, so this runs on every tick. Example: 30000 ms into 120000 ms
        // gives 0.25. The duration check skips the division while the duration is still 0, and the
        // isSeeking check leaves the thumb where the user is dragging.
        if (!isSeeking && duration > 0L) {
            progress = currentPosition.toFloat() / duration
        }
    }

    // Downloads the audio in the background and hands the local path to onDownloaded
    fun downloadAudio(url: String?, action: ProcessType, onDownloaded: (String) -> Unit) {
        // A null url returns before pendingAction is set, so no item turns into a spinner.
        url ?: return
        val songName = song?.title ?: "song"
        // Set before launching, so every menu item stays disabled for the whole download.
        pendingAction = action
        scope.launch {
            // cacheFile runs on the IO dispatcher; the coroutine then resumes in the composition's
            // scope to update state and call back.
            val path = withContext(Dispatchers.IO) {
                cacheFile(url, songName, context)
            }
            // Cleared whether or not a path came back. A null path ends the action quietly without
            // calling onDownloaded.
            pendingAction = null
            if (path != null) {
                onDownloaded(path)
            }
        }
    }

    // Gives onReady a local path for the current audioUrl. Remote URLs are downloaded first, so
    // the callback runs later; other values pass through toFilePath and call onReady at once. A
    // null audioUrl does nothing.
    fun withAudioFile(action: ProcessType, onReady: (String) -> Unit) {
        val url = audioUrl ?: return
        if (isRemoteUrl(url)) {
            downloadAudio(url, action, onReady)
        } else {
            onReady(toFilePath(url))
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(
                        onClick = { onNavBack() },
                        modifier = Modifier.size(50.dp)
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_arrow_back),
                            contentDescription = "Back",
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    navigationIconContentColor = MaterialTheme.colorScheme.onSurface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface,
                    actionIconContentColor = MaterialTheme.colorScheme.onSurface
                )
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = modifier
                    .padding(paddingValues)
                    .padding(horizontal = 20.dp)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Uses the song's own brush when it has one, otherwise a fixed radial gradient
                // behind the artwork.
                val coverBrush = song?.backgroundBrush ?: Brush.radialGradient(
                    listOf(Color(0xFF3E1F47), MaterialTheme.colorScheme.surfaceVariant)
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .background(coverBrush, RoundedCornerShape(16.dp))
                        .clip(RoundedCornerShape(16.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    val imageUrl = song?.imageUrl
                    // A missing or blank imageUrl shows the vinyl placeholder. Otherwise the image
                    // loads asynchronously and is cropped to the square box.
                    if (imageUrl != null && !imageUrl.isBlank()) {
                        AsyncImage(
                            model = song?.imageUrl,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        Image(
                            painter = painterResource(R.drawable.ic_vinyl),
                            contentDescription = "Vinyl Record",
                            modifier = Modifier.padding(32.dp)
                        )
                    }
                }
                Column(modifier = Modifier.fillMaxWidth()) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            // "N/A" shows while the row has not arrived yet or does not exist.
                            Text(
                                text = song?.title ?: "N/A",
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.titleLarge
                            )
                            Text(
                                text = song?.studioName ?: "",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // The row is copied into a local val because a delegated property cannot
                        // be smart-cast. The tutorial button appears only for rows where
                        // isSongTask holds.
                        val currentSong = song
                        if (currentSong != null && currentSong.isSongTask()) {
                            TutorialButton(stringResource(R.string.how_to_create), 12.dp) {
                                val taskType = song?.mediaType
                                if (taskType != null) {
                                    // Locale.ROOT makes the upper-casing independent of the device
                                    // language, so the key passed to onTutorialShow does not vary
                                    // by locale.
                                    onTutorialShow(taskType.uppercase(Locale.ROOT))
                                }
                            }
                        }
                    }
                }
                val sliderColors = SliderDefaults.colors(
                    thumbColor = MaterialTheme.colorScheme.onSurface,
                    activeTrackColor = MaterialTheme.colorScheme.onSurface,
                    inactiveTrackColor = MaterialTheme.colorScheme.outlineVariant
                )
                Column(modifier = Modifier.fillMaxWidth()) {
                    // Uses the default 0..1 range. While dragging only the local progress changes,
                    // and the seek happens once the drag ends. Example: progress 0.5 with a
                    // duration of 180000 ms seeks to 90000 ms.
                    Slider(
                        value = progress,
                        onValueChange = {
                            isSeeking = true
                            progress = it
                        },
                        onValueChangeFinished = {
                            playerController.seekTo((progress * duration).toLong())
                            isSeeking = false
                        },
                        colors = sliderColors,
                        thumb = {
                            Box(
                                modifier = Modifier
                                    .size(14.dp)
                                    .background(Color.White, CircleShape)
                            )
                        },
                        track = { sliderState ->
                            SliderDefaults.Track(
                                sliderState = sliderState,
                                modifier = Modifier.height(4.dp)
                            )
                        }
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // Elapsed time on the left and total length on the right, both from the
                        // controller flows.
                        Text(
                            text = formatTime(currentPosition),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall
                        )
                        Text(
                            text = formatTime(duration),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(horizontal = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Keys are the title resource ids, so every MenuAction entry needs a distinct
                    // title. A duplicate key makes the lazy list throw.
                    items(MenuAction.entries, key = { it.title }) { menu ->
                        MenuItem(
                            menu = menu,
                            isLoading = when (menu) {
                                // Only these two items show a spinner for their own pending
                                // download, but all items are disabled while any action is
                                // pending. Every item also receives the same export progress, so
                                // an export below 1 greys out the whole row.
                                MenuAction.CHANGE_VOCAL -> pendingAction == ProcessType.AI_COVER
                                MenuAction.CREATE_VIDEO -> pendingAction == ProcessType.CREATE_VIDEO
                                else -> false
                            },
                            enabled = pendingAction == null,
                            progress = processingProgress,
                            onClick = {
                                when (menu) {
                                    // MORE only raises the flag; the dialog itself is composed
                                    // after the Scaffold.
                                    MenuAction.MORE -> showMoreMenu = true
                                    // Changing the vocal and creating a video both need a local
                                    // audio file. The callback gets the path and the song title,
                                    // with "song" as the fallback.
                                    MenuAction.CHANGE_VOCAL -> withAudioFile(ProcessType.AI_COVER) { path ->
                                        onCreateCover(path, song?.title ?: "song")
                                    }
                                    // Any other entry builds a MenuActionRunnable from the
                                    // screen's state holders and invokes it at once. Any writes it
                                    // makes to pendingAction or showMoreMenu therefore land in
                                    // this screen's state.
                                    MenuAction.CREATE_VIDEO -> withAudioFile(ProcessType.CREATE_VIDEO) { path ->
                                        onCreateVideo(path, song?.title ?: "song")
                                    }
                                    else -> MenuActionRunnable(
                                        menu, audioUrl, context, onCreateVideo, songState, scope,
                                        pendingActionState, onCreateCover, progressState, songViewModel,
                                        showMoreMenuState
                                    )()
                                }
                            }
                        )
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Previous and next navigate by task id. With no neighbour, the icon uses the
                    // outline colour and the click does nothing.
                    IconButton(
                        onClick = {
                            val taskId = previousSong?.taskId
                            if (taskId != null) {
                                onNavigateToSong(taskId)
                            }
                        }
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_skip_prev),
                            contentDescription = "Previous",
                            modifier = Modifier.size(50.dp),
                            tint = if (previousSong != null) {
                                MaterialTheme.colorScheme.onSurface
                            } else {
                                MaterialTheme.colorScheme.outline
                            }
                        )
                    }
                    // Rewind and forward are delegated to the controller, which decides the step
                    // size.
                    IconButton(onClick = { playerController.skipBack() }) {
                        Icon(
                            painter = painterResource(R.drawable.ic_rewind),
                            contentDescription = "Rewind"
                        )
                    }
                    // The toggle reads isPlaying from the controller flow, so the icon flips only
                    // once the flow emits the new state.
                    IconButton(
                        onClick = {
                            if (isPlaying) playerController.pause() else playerController.play()
                        },
                        modifier = Modifier
                            .size(64.dp)
                            .background(MaterialTheme.colorScheme.primary, CircleShape)
                    ) {
                        Icon(
                            painter = painterResource(
                                if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play
                            ),
                            contentDescription = null,
                            modifier = Modifier.size(48.dp),
                            tint = MaterialTheme.colorScheme.background
                        )
                    }
                    IconButton(onClick = { playerController.skipForward() }) {
                        Icon(
                            painter = painterResource(R.drawable.ic_forward),
                            contentDescription = "Forward"
                        )
                    }
                    IconButton(
                        onClick = {
                            val taskId = nextSong?.taskId
                            if (taskId != null) {
                                onNavigateToSong(taskId)
                            }
                        }
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_skip_next),
                            contentDescription = "Next",
                            modifier = Modifier.size(50.dp),
                            tint = if (nextSong != null) {
                                MaterialTheme.colorScheme.onSurface
                            } else {
                                MaterialTheme.colorScheme.outline
                            }
                        )
                    }
                }
                // A missing lyrics value becomes an empty string, so the card still shows its
                // header.
                if (showLyrics) {
                    LyricsScreen(song?.lyrics ?: "")
                }
            }
        }
    }
    // Composed outside the Scaffold so it overlays the whole screen. Dismissing it resets the
    // flag, and the dialog also receives the view model and onNavBack.
    if (showMoreMenu) {
        SongMoreMenuDialog(true, { showMoreMenu = false }, songViewModel, onNavBack)
    }
}

/**
 * Example: 125000 ms gives "02:05". Minutes do not wrap at 60, so 3725000 ms gives "62:05".
 */
private fun formatTime(millis: Long): String {
    val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
    val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
    return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
}

/**
 * Chip for one MenuAction. It is clickable only when enabled, not loading, and the progress is
 * null or at least 1; otherwise its colours drop to half alpha. MORE has no icon and shows "..."
 * as its label.
 */
@Composable
fun MenuItem(
    menu: MenuAction,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    progress: Float? = null,
    onClick: () -> Unit
) {
    // A progress below 1 means the item is still being processed
    val inProgress = progress != null && progress < 1f
    val isClickable = enabled && !isLoading && !inProgress
    val alpha = if (!isClickable) 0.5f else 1f
    Box {
        Button(
            onClick = onClick,
            enabled = isClickable,
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = alpha),
                contentColor = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = alpha),
                disabledContainerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
            ),
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)
        ) {
            // A spinner replaces the icon whenever the chip is loading or in progress, and that
            // includes MORE, which otherwise has no icon.
            if (!isLoading && !inProgress) {
                if (menu != MenuAction.MORE) {
                    Image(
                        painter = painterResource(menu.icon),
                        contentDescription = menu.name
                    )
                    Spacer(Modifier.width(8.dp))
                }
            } else {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = MaterialTheme.colorScheme.primary,
                    strokeWidth = 2.dp
                )
                Spacer(Modifier.width(8.dp))
            }
            // The label is capped at 120dp, and longer titles scroll in a continuous marquee
            // instead of wrapping.
            Text(
                text = if (menu != MenuAction.MORE) stringResource(menu.title) else "...",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier
                    .widthIn(max = 120.dp)
                    .basicMarquee(iterations = Int.MAX_VALUE)
            )
        }
    }
}

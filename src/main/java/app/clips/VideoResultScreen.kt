/*
 * Shows one clip task: VideoClipResultScreen passes taskId to ClipViewModel, collects its result
 * and name state, and chooses between a player, a spinner and an error text from resultState. When
 * a result reads "Success" but has no local file, the screen calls search. PlayerBox gets a player
 * from rememberExoPlayer and attaches a listener. While the clip plays, PlayerBox polls the
 * position every 250 ms and writes it into state the caller passes in, and the seek bar reads that
 * state back. Rename and delete go through the view model, and the screen closes only after a
 * deleted result has turned null.
 */
package app.clips

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.resources.StringIds
import app.utils.ClipDownloader
import app.utils.FileOpener
import app.videoresult.VideoResult
import kotlinx.coroutines.delay

/** The actions under a made clip. */
enum class ClipAction(val titleRes: Int, val icon: ImageVector) {
    /**
     * The result screen reserves one action row for each entry, so adding an entry here adds a row
     * below the clip.
     */
    Regenerate(StringIds.regenerate, Icons.Default.Refresh),
    How_To_Create(StringIds.how_to_create, Icons.Default.Info),
    Download(StringIds.download, Icons.Default.KeyboardArrowDown),
    RenameClip(StringIds.rename_clip, Icons.Default.Edit),
    Share(StringIds.share, Icons.Default.Share),
}

/** What the result screen edits: the clip's name. */
data class ClipUiState(val name: String)

/** One action row; a disabled row is dimmed and can't be tapped. */
@Composable
fun MenuItemEntry(entry: ClipAction, enabled: Boolean = true, useActionIcon: Boolean = true, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A disabled row keeps its layout but draws icon and text at 40% alpha; the tap itself is
        // blocked by clickable(enabled = false).
        val tint = MaterialTheme.colorScheme.onSurface.copy(alpha = if (enabled) 1f else 0.4f)
        if (useActionIcon) Icon(entry.icon, contentDescription = null, tint = tint)
        Text(stringResource(entry.titleRes), color = tint, style = MaterialTheme.typography.titleSmall)
    }
}

/**
 * A full-width button inset 20 dp on each side. Its label comes from
 * VideoResultSingletons.backToHomeButtonLambda, so the caller supplies only the click.
 */
@Composable
fun BackHomeButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(onClick = onClick, modifier = modifier.fillMaxWidth().padding(horizontal = 20.dp), content = VideoResultSingletons.backToHomeButtonLambda)
}

/** Thumb and track of the clip's seek bar. */
internal object VideoScreensSingletons {
    /**
     * A 12 dp circle in the primary colour, drawn in place of the default slider thumb.
     */
    val sliderThumb: @Composable (SliderState) -> Unit = {
        Box(Modifier.size(12.dp).background(MaterialTheme.colorScheme.primary, CircleShape))
    }
    /**
     * The filled part is the value's share of the range. For a range of 0 to 12000 ms and a value
     * of 3000, the fraction is 0.25. An empty range (start equal to end) draws no fill instead of
     * dividing by zero, and the result is clamped to 0..1.
     */
    val sliderTrack: @Composable (SliderState) -> Unit = { state ->
        val range = state.valueRange.endInclusive - state.valueRange.start
        val fraction = if (range > 0f) ((state.value - state.valueRange.start) / range).coerceIn(0f, 1f) else 0f
        Box(Modifier.fillMaxWidth().height(3.dp).background(MaterialTheme.colorScheme.outlineVariant, CircleShape)) {
            Box(Modifier.fillMaxWidth(fraction).height(3.dp).background(MaterialTheme.colorScheme.primary, CircleShape))
        }
    }
}

/**
 * The made clip: its player (from the downloaded file, else the URL) with play/pause, seek bar,
 * share, delete and save; the flags are kept by the caller.
 */
@Composable
fun PlayerBox(
    onPlayClick: () -> Unit,
    isLoading: MutableState<Boolean>,
    showControls: MutableState<Boolean>,
    currentPos: MutableFloatState,
    isPlaying: MutableState<Boolean>,
    duration: MutableFloatState,
    result: VideoResult,
    onShareClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onSaveClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val player = rememberExoPlayer(result.videoFilePath, result.videoUrl)
    val isReady = remember { mutableStateOf(false) }
    val isEnded = remember { mutableStateOf(false) }
    // Keyed on the player, so a new player gets a new listener. The PlayerDisposable returned here
    // is the effect's cleanup, and it runs when the player changes or PlayerBox leaves
    // composition.
    DisposableEffect(player) {
        // The listener receives the caller's isPlaying and isLoading and the local isReady and
        // isEnded. Apart from it, nothing in this file sets isReady or isEnded to true; the play
        // button below only clears isEnded.
        val listener = PlayerStateListener(isPlaying, isReady, isLoading, isEnded)
        player.addListener(listener)
        PlayerDisposable(player, listener)
    }
    // The position is read while the clip plays.
    LaunchedEffect(player, isPlaying.value) {
        // Because the effect restarts when isPlaying changes, the loop starts when playback starts
        // and ends once isPlaying turns false. While it runs, it samples four times a second.
        while (isPlaying.value) {
            currentPos.floatValue = player.currentPosition.toFloat()
            // A negative duration from the player is stored as 0, and the seek bar then works on a
            // one-millisecond range.
            duration.floatValue = player.duration.coerceAtLeast(0L).toFloat()
            delay(250)
        }
    }
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
        // A 9:16 portrait frame; tapping anywhere in it toggles showControls.
        Box(
            modifier = Modifier.fillMaxWidth().aspectRatio(9f / 16f).clip(RoundedCornerShape(16.dp)).background(Color.Black)
                .clickable { showControls.value = !showControls.value }
                .semantics { contentDescription = "Video player" },
            contentAlignment = Alignment.Center
        ) {
            ExoPlayerView(exoPlayer = player, hidden = false, modifier = Modifier.fillMaxSize())
            // While loading, the spinner takes the place of the controls, because the button below
            // also requires isLoading to be false.
            if (isLoading.value) CircularProgressIndicator()
            if (showControls.value && !isLoading.value) {
                // Both branches end by calling onPlayClick, after the player has already been told
                // to pause or play.
                IconButton(onClick = {
                    // An ended clip starts again from its beginning.
                    if (isPlaying.value) player.pause() else {
                        if (isEnded.value) { player.seekTo(0); isEnded.value = false }
                        player.play()
                    }
                    onPlayClick()
                }) {
                    Icon(Icons.Default.PlayArrow, contentDescription = if (isPlaying.value) "Pause" else "Play", tint = Color.White)
                }
            }
        }
        // The shown value is clamped into 0..duration and the maximum is at least 1, so a stale
        // position or a zero duration cannot leave the slider's range. Dragging only writes
        // currentPos; the player seeks once, in onValueChangeFinished, to the released position in
        // milliseconds.
        VideoPlayerSeekBar(
            value = currentPos.floatValue.coerceIn(0f, duration.floatValue.coerceAtLeast(0f)),
            maxValue = duration.floatValue.coerceAtLeast(1f),
            onValueChange = { currentPos.floatValue = it },
            onValueChangeFinished = { player.seekTo(currentPos.floatValue.toLong()) },
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            IconButton(onClick = onShareClick) { Icon(Icons.Default.Share, contentDescription = stringResource(StringIds.share)) }
            IconButton(onClick = onDeleteClick) { Icon(Icons.Default.Delete, contentDescription = stringResource(StringIds.delete_video)) }
            IconButton(onClick = onSaveClick) { Icon(Icons.Default.KeyboardArrowDown, contentDescription = stringResource(StringIds.save)) }
        }
    }
}

/**
 * The video result screen of VideoClipResultRoute: waits while the clip is made, then downloads
 * and plays it, with the clip actions (regenerate, how to, download, rename, share) and delete.
 */
@Composable
fun VideoClipResultScreen(
    paddingValues: PaddingValues,
    taskId: String,
    onBack: () -> Unit,
    onBackHome: () -> Unit,
    onRegenerate: () -> Unit,
    onRegenerateFallback: () -> Unit,
    onHowToCreate: () -> Unit,
    viewModel: ClipViewModel = viewModel(),
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Passes the task id to the view model before results and state are read below; it runs again
    // only when taskId changes.
    LaunchedEffect(taskId) { viewModel.setQuery(taskId) }
    // A null result is drawn as still generating, and after Delete it is the signal that the row
    // is gone.
    val result = viewModel.results.collectAsState().value
    val state = viewModel.state.collectAsState().value
    val renaming = remember { mutableStateOf(false) }
    // After Delete the screen closes once the row is gone, so the removal is not cut short.
    val deleting = remember { mutableStateOf(false) }
    // Keyed on both values, so the effect reruns as either changes. Tapping Delete sets deleting
    // while result is still present, so nothing happens until the results flow emits null; only
    // then does onBack run.
    LaunchedEffect(deleting.value, result) { if (deleting.value && result == null) onBack() }
    // A made clip whose file is not here yet is downloaded.
    LaunchedEffect(result?.resultState, result?.videoUrl, result?.videoFilePath) {
        // Keying on videoFilePath makes the effect rerun once a path arrives, and the blank check
        // then stops a second search.
        if (result?.resultState == "Success" && result.videoFilePath.isNullOrBlank()) viewModel.search()
    }
    // Rebuilt on each recomposition with the latest result. Its rename callback only opens the
    // dialog below, and the dialog does the saving.
    val content = LazyItemContent(
        actions = ClipAction.entries, result = result, onRegenerate = onRegenerate, onRegenerateFallback = onRegenerateFallback,
        onHowToCreate = onHowToCreate, scope = scope, context = context, onRenameClip = { renaming.value = true }
    )
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(paddingValues),
        contentPadding = PaddingValues(bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        item {
            Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack, content = VideoResultSingletons.backIconLambda)
                VideoResultSingletons.titleTextLambda()
            }
        }
        item {
            // The branches are tried in order. A Success with a file path or a URL gets the
            // player, a null or Generating result gets a spinner, and anything else gets the error
            // text. So a Success with both path and URL blank also ends at the error text, as does
            // any other resultState string.
            when {
                // The player's flags are remembered inside this lazy item. Share and save do
                // nothing when only a URL is present, since both need videoFilePath.
                result?.resultState == "Success" && !(result.videoFilePath.isNullOrBlank() && result.videoUrl.isNullOrBlank()) ->
                    PlayerBox(
                        onPlayClick = {}, isLoading = remember { mutableStateOf(false) }, showControls = remember { mutableStateOf(true) },
                        currentPos = remember { mutableFloatStateOf(0f) }, isPlaying = remember { mutableStateOf(false) },
                        duration = remember { mutableFloatStateOf(0f) }, result = result,
                        onShareClick = { result.videoFilePath?.let { FileOpener.share(context, it) } },
                        onDeleteClick = { viewModel.removeTask(taskId); deleting.value = true },
                        onSaveClick = { result.videoFilePath?.let { ClipDownloader.download(context, it) } },
                    )
                result == null || result.resultState == "Generating" ->
                    Box(Modifier.fillMaxWidth().aspectRatio(9f / 16f), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(modifier = Modifier.semantics { contentDescription = "Generating" })
                    }
                else -> Text(
                    stringResource(StringIds.file_multi_part_error),
                    modifier = Modifier.padding(20.dp), color = MaterialTheme.colorScheme.error
                )
            }
        }
        item {
            // A non-blank edited name wins over the result's title; with neither, the line is
            // empty.
            Text(
                text = state.name.ifBlank { result?.title.orEmpty() },
                modifier = Modifier.padding(horizontal = 20.dp),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium
            )
        }
        // One padded row per ClipAction entry. Drawing each row is left to
        // LazyItemContent.drawItem with the row's index.
        items(ClipAction.entries.size) { index ->
            Box(Modifier.padding(horizontal = 20.dp)) { with(content) { drawItem(index) } }
        }
        item { BackHomeButton(onClick = onBackHome) }
    }
    if (renaming.value) {
        // The text field shows state.name and sends each change to updateName. Only Save calls
        // updateTask for this task; dismissing just closes the dialog.
        AlertDialog(
            onDismissRequest = { renaming.value = false },
            title = { Text(stringResource(StringIds.rename_clip)) },
            text = { OutlinedTextField(value = state.name, onValueChange = viewModel::updateName, singleLine = true) },
            confirmButton = {
                TextButton(onClick = { viewModel.updateTask(taskId); renaming.value = false }) { Text(stringResource(StringIds.save)) }
            }
        )
    }
}

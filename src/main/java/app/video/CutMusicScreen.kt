/*
 * Builds the screen where the user picks a short segment of a track before asking for a video to
 * be generated. CutMusicScreen holds the playback flag and the selected start and end in
 * milliseconds. FakeVisualizer works out a fixed-length window from its drag offsets and reports
 * it through onRangeChange. Those values then feed both the segment playback calls and the
 * generateVideo call on the VideoGenerationManager. Playback is stopped on lifecycle pause and
 * when the screen leaves composition, and a drag pauses playback and restarts it afterwards only
 * if it was running. MediaPreview shows the cover above the cost label, and formatTime produces
 * the m:ss labels.
 */
package app.video

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.paywall.components.CoinButton
import app.paywall.components.TokenConsumeScreen
import com.zenmevia.aimusic.R
import app.resources.StringIds
import app.ui.general.CreateSongButton
import app.util.NumberFormatter
import coil.compose.AsyncImage
import com.zenmevia.aimusic.ui.video_clip.file.FileUtils
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import videoclip.progressui.ProgressBarWithText
import app.progress.ProgressStep

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CutMusicScreen(
    isPremiumUser: () -> Boolean,
    paddingValues: PaddingValues,
    viewModel: VideoGenerationManager,
    onNavigateBack: () -> Unit,
    trackPath: String,
    imagePath: String,
    coverImagePath: String?,
    audioName: String,
    mood: String,
    vibe: String,
    perform: String,
    tokenCount: () -> String,
    onPlanTokenShow: () -> Unit,
    workFlowName: String
) {
    // Stays 0 until the LaunchedEffect below has read the file; while it is 0 the visualizer has
    // no track width and clamps both ends of the range to 0, so the create button stays disabled.
    var durationSec by remember { mutableLongStateOf(0L) }
    // Collected with lifecycle awareness; its value may be null, which the cost lookup below
    // handles with safe calls.
    val songState = viewModel.creditState.collectAsStateWithLifecycle()

    // Set from the playback callback and cleared locally on stop or error; it selects the play or
    // pause icon in the visualizer.
    var isPlaying by remember { mutableStateOf(false) }
    // Both ends start at 0, so endMs > startMs is false until the visualizer first reports a
    // range.
    var startMs by remember { mutableLongStateOf(0L) }
    var endMs by remember { mutableLongStateOf(0L) }
    // Records whether audio was playing when a drag began, so onSeekEnd knows whether to restart
    // it.
    var resumeAfterSeek by remember { mutableStateOf(false) }

    // Handle lifecycle events
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
        // isPlaying is cleared here directly so the icon matches the stopped state when the screen
        // comes back.
        viewModel.stopPlayback()
        isPlaying = false
    }

    // Keyed on Unit, so it is registered once and its onDispose runs only when the screen leaves
    // composition.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.stopPlayback()
            isPlaying = false
        }
    }

    // Load duration in a coroutine
    LaunchedEffect(trackPath) {
        // Keyed on trackPath, so a new path reloads the length; the file is read on the IO
        // dispatcher to keep the main thread free, and the result is in whole seconds.
        durationSec = withContext(Dispatchers.IO) { FileUtils.getDurationSeconds(trackPath) }
    }
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = paddingValues.calculateBottomPadding()),
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onNavigateBack, modifier = Modifier.size(50.dp)) {
                        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    if (isPremiumUser()) {
                        // isPremiumUser and tokenCount are lambdas, so they are re-evaluated
                        // whenever the app bar actions recompose.
                        CoinButton(
                            modifier = Modifier.padding(horizontal = 8.dp),
                            tokenCount = tokenCount(),
                            onClick = { onPlanTokenShow() }
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        }
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            ProgressBarWithText(ProgressStep.Progress4)
            Text(
                text = stringResource(StringIds.choose_the_moment),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium
            )
            // weight(1f) gives the preview all vertical space left over by the other children,
            // which pushes the visualizer and button to the bottom.
            MediaPreview(Modifier.weight(1f), coverImagePath, audioName)
            val json = songState.value
            // Picks the cost entry by its exact name; a null state, a null list or no match all
            // give null, and the next line then falls back to 1500.
            val cost = json?.videoCostInfo?.find { it.name == "gallador_clip_and_10" }?.tokenCost
            // formatNumber is an extension available only inside the NumberFormatter scope, hence
            // the with block.
            val formatted = with(NumberFormatter) { (cost ?: 1500).formatNumber() }
            TokenConsumeScreen(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                tokenCost = formatted
            )
            // maxSelectionMs fixes the window at ten seconds, so with a 90 s track a window
            // starting at 30000 ms ends at 40000 ms.
            FakeVisualizer(
                durationSec = durationSec,
                maxSelectionMs = 10000L,
                isPlaying = isPlaying,
                onTogglePlay = {
                    viewModel.playVideoSegment(
                        trackPath,
                        startMs,
                        endMs,
                        { playing -> isPlaying = playing },
                        { e ->
                            isPlaying = false
                            // Errors only reset the play state and go to standard output; nothing
                            // is shown to the user.
                            println("Playback error: $e")
                        }
                    )
                },
                onRangeChange = { newStart, newEnd ->
                    startMs = newStart
                    endMs = newEnd
                },
                onSeekStart = {
                    if (isPlaying) {
                        // Playback is stopped while either the track or the window is dragged, and
                        // the flag remembers that it should restart afterwards.
                        viewModel.stopPlayback()
                        isPlaying = false
                        resumeAfterSeek = true
                    } else {
                        // Resetting to false keeps a value left over from an earlier drag from
                        // restarting playback.
                        resumeAfterSeek = false
                    }
                },
                onSeekEnd = {
                    if (resumeAfterSeek) {
                        // Uses startMs and endMs as they stand when the drag stops, and reports
                        // playback state through the same callbacks as the play button.
                        viewModel.playVideoSegment(
                            trackPath,
                            startMs,
                            endMs,
                            { playing -> isPlaying = playing },
                            { e ->
                                isPlaying = false
                                println("Playback error: $e")
                            }
                        )
                    }
                    resumeAfterSeek = false
                }
            )
            // Sends the range last reported by the visualizer; it stays disabled until the visualizer
            // has reported a non-empty range.
            CreateSongButton(
                Modifier.padding(bottom = 20.dp),
                StringIds.create_video,
                endMs > startMs,
                true,
                iconRes = R.drawable.ic_btn_create_video,
                onClick = {
                    viewModel.generateVideo(
                        trackPath,
                        startMs,
                        endMs,
                        imagePath,
                        workFlowName,
                        mood,
                        vibe,
                        perform
                    )
                }
            )
        }
    }
}

/**
 * Shows the cover image, or a bundled vinyl drawable when no path is given, with the song name
 * below; the caller supplies the weight through modifier.
 */
@Composable
fun MediaPreview(modifier: Modifier = Modifier, imagePath: String?, songName: String) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The gradient is painted with its own rounded shape before clip, so the 12dp clip applies
        // only to the image drawn inside.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.radialGradient(
                        listOf(Color(0xFF3E1F47), MaterialTheme.colorScheme.surface)
                    ),
                    shape = RoundedCornerShape(3.64.dp)
                )
                .clip(RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center
        ) {
            // A non-null path is loaded asynchronously by Coil; only a null path falls through to
            // the vinyl drawable.
            imagePath?.let {
                AsyncImage(
                    model = it,
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Crop
                )
            } ?: Image(
                painter = painterResource(R.drawable.ic_vinyl),
                contentDescription = "Vinyl Record",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Crop
            )
        }
        // The name is always drawn in white, whatever the theme colours are.
        Text(
            text = songName,
            modifier = Modifier.padding(vertical = 12.dp),
            color = Color.White,
            style = MaterialTheme.typography.titleSmall
        )
    }
}

/**
 * Draws a scrolling strip that stands for the whole track, with a fixed-width selection window
 * over it. Two pixel offsets drive it: scrollOffset (how far the strip has scrolled) and
 * selectionOffset (the window's left edge within the visible area). Their sum divided by pxPerMs
 * gives the window start in ms.
 */
@Composable
fun FakeVisualizer(
    durationSec: Long,
    maxSelectionMs: Long,
    isPlaying: Boolean,
    onTogglePlay: () -> Unit,
    onRangeChange: (Long, Long) -> Unit,
    onSeekStart: () -> Unit,
    onSeekEnd: () -> Unit,
) {
    // Left edge of the window in pixels, measured from the left of the visible box and kept within
    // [0, containerWidth − selectionWidthPx].
    var selectionOffset by remember { mutableFloatStateOf(0f) }
    // Pixels of track scrolled past the left edge, kept within [0, maxScroll].
    var scrollOffset by remember { mutableFloatStateOf(0f) }
    // Stays 0 until the first measurement, and every size derived below is 0 until then.
    var containerWidth by remember { mutableIntStateOf(0) }
    val density = LocalDensity.current
    // The visible width represents one minute of audio
    val pxPerMs = if (containerWidth > 0) containerWidth / 60000f else 0f
    val totalMs = durationSec * 1000f
    // A 180 s track at 1080 px gives 180000 × 0.018 = 3240 px; remembered on duration and scale,
    // so it is recomputed when the container is resized.
    val totalWidthPx = remember(durationSec, pxPerMs) {
        if (durationSec <= 0L) 0f else totalMs * pxPerMs
    }
    // Scales the container width by VisualizerDimens.widthRatio for the window length in seconds
    // (10f for 10000 ms); it is 0 until the container is measured.
    val selectionWidthPx = remember(maxSelectionMs, containerWidth) {
        if (containerWidth <= 0) {
            0f
        } else {
            containerWidth * VisualizerDimens.widthRatio(maxSelectionMs / 1000f)
        }
    }
    // With the 3240 px example this is 2160 px; a track of 60 s or less fits in the view and gets
    // 0, so it cannot scroll.
    val maxScroll = (totalWidthPx - containerWidth).coerceAtLeast(0f)

    // Keep both offsets in range when the sizes change
    LaunchedEffect(selectionWidthPx, containerWidth, totalWidthPx) {
        // Offsets are only lowered, never raised, so a narrower container or shorter track pulls
        // the window and scroll back inside the new bounds.
        val maxSelectionOffset = (containerWidth - selectionWidthPx).coerceAtLeast(0f)
        if (selectionOffset > maxSelectionOffset) {
            selectionOffset = maxSelectionOffset
        }
        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll
        }
    }
    // The Column below needs the window width in dp, while drawing uses pixels.
    val selectionWidthDp = with(density) { selectionWidthPx.toDp() }

    // Forces left-to-right layout, so offsets count from the left edge and drag deltas keep the
    // same sign in right-to-left locales.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        // onSizeChanged feeds containerWidth and triggers the first real layout. Dragging right
        // gives a positive delta, which lowers scrollOffset and moves toward the start of the
        // track. Dragging is enabled only for tracks longer than 60 s.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
                .clipToBounds()
                .onSizeChanged { containerWidth = it.width }
                .draggable(
                    state = rememberDraggableState { delta ->
                        scrollOffset = (scrollOffset - delta).coerceIn(0f, maxScroll)
                    },
                    orientation = Orientation.Horizontal,
                    enabled = durationSec > 60L,
                    onDragStarted = { onSeekStart() },
                    onDragStopped = { onSeekEnd() }
                )
        ) {
            // The guard keeps the modulo below from dividing by zero, which would give NaN and
            // make roundToInt throw.
            if (containerWidth > 0) {
                // With scrollOffset 2500 and width 1080, the shift is 340, so the first copy is
                // drawn at −340 and the second at 740; the pattern repeats every container width.
                val scrollShift = scrollOffset % containerWidth
                // Offscreen compositing keeps the SrcAtop blend within this layer, so the white
                // rectangle tints only the strip's opaque pixels under the window.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(VisualizerDimens.trackHeight)
                        .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                        .drawWithContent {
                            // Content is drawn first so that SrcAtop has destination pixels to
                            // paint over.
                            drawContent()
                            if (selectionWidthPx > 0f) {
                                val trackHeightPx = with(density) { VisualizerDimens.trackHeight.toPx() }
                                drawRect(
                                    color = Color.White,
                                    topLeft = Offset(selectionOffset, 0f),
                                    size = Size(selectionWidthPx, trackHeightPx),
                                    blendMode = BlendMode.SrcAtop
                                )
                            }
                        }
                ) {
                    // Two copies side by side so the track scrolls without a gap
                    Image(
                        painter = painterResource(R.drawable.visualizer_fake_progress),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(with(density) { containerWidth.toDp() })
                            .offset { IntOffset(-scrollShift.roundToInt(), 0) },
                        contentScale = ContentScale.FillBounds
                    )
                    // Sits one container width to the right of the first copy to fill the gap its
                    // shift leaves.
                    Image(
                        painter = painterResource(R.drawable.visualizer_fake_progress),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(with(density) { containerWidth.toDp() })
                            .offset { IntOffset((containerWidth - scrollShift).roundToInt(), 0) },
                        contentScale = ContentScale.FillBounds
                    )
                }
            }
            // The window and its labels appear only after the container has been measured.
            if (selectionWidthPx > 0f) {
                // In the example, scrollOffset 2160 plus selectionOffset 0 gives 2160 / 0.018 =
                // 120000 ms; the result is clamped to the track length.
                val selectionStartMs = (
                    if (pxPerMs > 0f) (scrollOffset + selectionOffset) / pxPerMs else 0f
                    ).coerceIn(0f, totalMs)
                // The end is clamped too, so a 5 s track with start 0 ends at 5000 rather than
                // 10000; a zero duration gives 0 for both ends.
                val selectionEndMs = (maxSelectionMs + selectionStartMs).coerceIn(0f, totalMs)
                val startLabel = formatTime(selectionStartMs)
                val endLabel = formatTime(selectionEndMs)
                // The window is placed by selectionOffset and has its own drag, which moves it
                // within the visible width; the bound is recomputed on each delta.
                Column(
                    modifier = Modifier
                        .width(selectionWidthDp)
                        .offset { IntOffset(selectionOffset.roundToInt(), 0) }
                        .draggable(
                            state = rememberDraggableState { delta ->
                                selectionOffset = (selectionOffset + delta).coerceIn(
                                    0f,
                                    (containerWidth - selectionWidthPx).coerceAtLeast(0f)
                                )
                            },
                            orientation = Orientation.Horizontal,
                            onDragStarted = { onSeekStart() },
                            onDragStopped = { onSeekEnd() }
                        )
                ) {
                    // Reports the range after any composition that changes either end, truncating
                    // to whole milliseconds; the first report happens when the window first
                    // appears.
                    LaunchedEffect(selectionStartMs, selectionEndMs) {
                        onRangeChange(selectionStartMs.toLong(), selectionEndMs.toLong())
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(VisualizerDimens.trackHeight)
                    ) {
                        // The track artwork is stretched to fill the window's width and height.
                        Image(
                            painter = painterResource(R.drawable.visualizer_track),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillBounds
                        )
                        // The transparent button sits over the middle of the window; its icon
                        // follows isPlaying, and the click goes straight to onTogglePlay.
                        Button(
                            onClick = onTogglePlay,
                            modifier = Modifier.align(Alignment.Center),
                            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                            contentPadding = PaddingValues(3.dp)
                        ) {
                            Image(
                                painter = painterResource(
                                    if (isPlaying) R.drawable.visualizer_pause else R.drawable.visualizer_play
                                ),
                                contentDescription = null
                            )
                        }
                    }
                    // SpaceBetween pins the start label to the left edge and the end label to the
                    // right edge of the window.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 6.dp, vertical = 4.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = startLabel,
                            color = Color.White,
                            style = MaterialTheme.typography.labelSmall
                        )
                        Text(
                            text = endLabel,
                            color = Color.White,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }
        }
    }
}

/**
 * Negative input is clamped to 0 and fractions of a second are dropped, so 125999 ms gives 125 s
 * and "2:05". Minutes are not wrapped into hours, so 3725000 ms gives "62:05".
 */
private fun formatTime(ms: Float): String {
    val seconds = (ms.coerceAtLeast(0f) / 1000f).toInt()
    val mins = seconds / 60
    val secs = seconds % 60
    return "%d:%02d".format(mins, secs)
}

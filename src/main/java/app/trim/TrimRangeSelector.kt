/*
 * Draws a trim bar over a static waveform image, with two draggable handles, a dimmed area outside
 * the selection and a play/pause button at the selection's middle. The selection bounds come in as
 * fractions of the track and go out only through the two change callbacks, so the caller must hold
 * the fractions and pass the new values back before a handle moves. On each composition the
 * fractions are clamped to a five-second minimum window and converted to pixels. The drawn
 * selection is then widened so it never gets narrower than the grips and button need, and it is
 * centered on the real midpoint. Drag deltas are scaled back through that same widening before
 * they become new fractions.
 */
package app.trim

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import kotlin.math.roundToInt

import com.zenmevia.aimusic.R

import app.ui.theme.AppColors

/**
 * Sizes in dp. The start-handle width also serves as the track's corner radius, and the end-handle
 * height sets the play button size.
 */
private val trackHeight = 74.dp
private val startHandleWidth = 22.dp
private val endHandleWidth = 22.dp
private val startHandleHeight = 34.dp
private val endHandleHeight = 34.dp
private val handleGap = 8.dp
private val thumbInset = 6.dp

/**
 * Trim selection over a waveform:
 * - start/end handles dragged horizontally to move the selection bounds
 * - selection kept at least five seconds of the duration long
 * - dimmed area outside the selection and a play/pause button at its center
 */
@Composable
fun TrimRangeSelector(
    durationMs: Long,
    startFraction: Float,
    endFraction: Float,
    onStartFractionChange: (Float) -> Unit,
    onEndFractionChange: (Float) -> Unit,
    enabled: Boolean = false,
    isPlaying: Boolean = false,
    onPlayPause: () -> Unit = {},
) {
    // Stays IntSize.Zero until the first layout pass reports the real size; that update recomposes
    // with a usable width.
    var containerSize by remember { mutableStateOf(IntSize.Zero) }
    val density = LocalDensity.current

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(trackHeight)
            .clip(RoundedCornerShape(startHandleWidth))
            .background(AppColors.surfaceDim)
            .onSizeChanged { containerSize = it },
    ) {
        Image(
            painter = painterResource(R.drawable.visualizer_fake_progress),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )

        val w = containerSize.width.toFloat()
        // Before the first measurement only the waveform image shows, because everything below
        // needs a positive width to turn fractions into pixels.
        if (w <= 0f) return@Box

        // Both handles use the end-handle width as grip width and the start-handle height as
        // touch-strip width.
        val endHandleWidthPx = with(density) { endHandleWidth.toPx() }
        val startHandleHeightPx = with(density) { startHandleHeight.toPx() }
        val endHandleHeightPx = with(density) { endHandleHeight.toPx() }
        val handleGapPx = with(density) { handleGap.toPx() }

        // Shortest allowed selection as a fraction of the duration (five seconds).
        val windowWidthPx = if (durationMs > 0L) (5000f / durationMs).coerceIn(0f, 1f) else 0f

        // Start is clamped first and end is clamped against the clamped start, keeping them at
        // least one window apart. With a 60000 ms track the window is about 0.0833, so a start of
        // 0.95 becomes about 0.9167 and end is forced to 1. These locals shadow the parameters, so
        // the drag lambdas below receive the clamped values.
        val startFraction = startFraction.coerceIn(0f, (1f - windowWidthPx).coerceAtLeast(0f))
        val endFraction = endFraction.coerceIn((startFraction + windowWidthPx).coerceAtMost(1f), 1f)
        val startPxRaw = startFraction * w
        val endPxRaw = endFraction * w
        val selectedWidthPxRaw = (endPxRaw - startPxRaw).coerceAtLeast(0f)

        // Room needed for both grips plus the play button.
        val maxRangeLen = (endHandleWidthPx * 2f + (endHandleHeightPx + handleGapPx)).coerceAtMost(w)
        // The reserved room is 2 × 22 + 34 + 8 = 86 dp, capped at the track width.
        val minWindowPx = windowWidthPx * w
        // This is the drawn width, not the real one. With w = 1000, minWindowPx = 83 and
        // maxRangeLen = 258, a real width of 83 or less draws as 258, 1000 stays 1000, and 541.5
        // draws as about 629.
        val clampedSelectionWidth =
            clampedLength(selectedWidthPxRaw, maxValue = w, minLimit = minWindowPx, maxLimit = maxRangeLen)
        // The widened length is re-centered on the real midpoint and pushed back inside the track
        // if it would stick out on either side.
        val clampedRange = clampRange(
            start = startPxRaw,
            end = endPxRaw,
            length = clampedSelectionWidth,
            maxValue = w,
        )
        val clampedStartPx = clampedRange.first
        val clampedEndPx = clampedRange.second
        val selectedWidthPx = (clampedEndPx - clampedStartPx).coerceAtLeast(0f)
        val centerXPx = clampedStartPx + selectedWidthPx / 2f

        // Drag speed factor. With the numbers above it is (742 / 917 + 1) / 2 ≈ 0.905, so the real
        // bound moves a little more than one pixel per pixel of finger travel.
        val contentScale = computeProgress(w, minLimit = minWindowPx, maxLimit = maxRangeLen)

        Box(
            modifier = Modifier
                .fillMaxSize()
                .drawWithContent {
                    drawSelection(density, selectedWidthPx, clampedStartPx, clampedEndPx)
                },
        )

        // Play/pause button centered on the selection.
        Box(
            modifier = Modifier
                .size(endHandleHeight)
                .zIndex(2f)
                .offset {
                    // Centers the button horizontally on the drawn selection and vertically in the
                    // track. zIndex 2 keeps it above the handles, which sit at zIndex 1.
                    IntOffset(
                        x = (centerXPx - endHandleHeightPx / 2f).roundToInt(),
                        y = ((containerSize.height - endHandleHeightPx) / 2f).roundToInt(),
                    )
                }
                .clip(CircleShape)
                .background(Color(0xFF111111).copy(alpha = 0.9f))
                .border(1.dp, Color.White.copy(alpha = 0.12f), CircleShape),
        ) {
            // The click target is the icon's own bounds inside the circle.
            Image(
                painter = painterResource(if (isPlaying) R.drawable.visualizer_pause else R.drawable.visualizer_play),
                contentDescription = "Play/Pause",
                modifier = Modifier.clickable { onPlayPause() },
            )
        }

        // Left trim handle controls the overall selection start.
        TrimHandle(
            positionPx = clampedStartPx,
            handleWidthPx = endHandleWidthPx,
            handleHeightPx = startHandleHeightPx,
            isStart = true,
            enabled = enabled,
            onDrag = { delta ->
                onStartDrag(contentScale, w, startFraction, endFraction, windowWidthPx, onStartFractionChange, delta)
            },
        )

        // Right trim handle controls the overall right edge.
        TrimHandle(
            positionPx = clampedEndPx,
            handleWidthPx = endHandleWidthPx,
            handleHeightPx = startHandleHeightPx,
            isStart = false,
            enabled = enabled,
            onDrag = { delta ->
                onEndDrag(contentScale, w, endFraction, startFraction, windowWidthPx, onEndFractionChange, delta)
            },
        )
    }
}

/**
 * Builds a full-height touch strip handleHeightPx wide, with a white grip handleWidthPx wide
 * pinned to its inner side: the right edge for the start handle, the left edge for the end handle.
 * Horizontal drags go to onDrag as raw pixel deltas, and are ignored while enabled is false.
 */
@Composable
private fun TrimHandle(
    positionPx: Float,
    handleWidthPx: Float,
    handleHeightPx: Float,
    isStart: Boolean,
    enabled: Boolean,
    onDrag: (Float) -> Unit,
) {
    val density = LocalDensity.current
    val touchWidth = with(density) { handleHeightPx.toDp() }
    val gripWidth = with(density) { handleWidthPx.toDp() }
    val alignment = if (isStart) Alignment.CenterEnd else Alignment.CenterStart
    Box(
        modifier =
            Modifier
                .zIndex(1f)
                .offset { handleOffset(isStart, positionPx, handleHeightPx) }
                .width(touchWidth)
                .fillMaxSize()
                .draggable(
                    state = rememberDraggableState(onDrag),
                    orientation = Orientation.Horizontal,
                    enabled = enabled,
                ),
        contentAlignment = alignment,
    ) {
        Box(
            modifier = Modifier
                .width(gripWidth)
                .fillMaxSize()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier
                    .width(2.dp)
                    .height(20.dp)
                    .clip(RoundedCornerShape(100.dp))
                    .background(Color.Black),
            )
        }
    }
}

/**
 * Puts the start strip's left edge on the start position and the end strip's right edge on the end
 * position. The third argument receives the strip width, which TrimHandle passes from
 * handleHeightPx. For example, an end at 900 px with a 102 px strip gives x = 798.
 */
private fun handleOffset(
    isStart: Boolean,
    positionPx: Float,
    handleWidthPx: Float,
): IntOffset = IntOffset(
    x = if (isStart) positionPx.roundToInt() else (positionPx - handleWidthPx).roundToInt(),
    y = 0,
)

/**
 * Turns a pixel delta into a new absolute start fraction. With scale 0.905 and w = 1000, a 10 px
 * drag from 0.2 gives about 0.211, clamped to [0, end − window]. Nothing moves until the caller
 * passes the result back in.
 */
private fun onStartDrag(
    contentScale: Float,
    w: Float,
    startFraction: Float,
    endFraction: Float,
    windowWidthPx: Float,
    onDrag: (Float) -> Unit,
    delta: Float,
) {
    // Left handle: moving start moves the start fraction.
    onDrag((startFraction + delta / contentScale / w).coerceIn(0f, (endFraction - windowWidthPx).coerceAtLeast(0f)))
}

/**
 * Works like the start handler, except the lower bound is start + window, capped at 1 so it never
 * exceeds the upper bound.
 */
private fun onEndDrag(
    contentScale: Float,
    w: Float,
    endFraction: Float,
    startFraction: Float,
    windowWidthPx: Float,
    onDrag: (Float) -> Unit,
    delta: Float,
) {
    // Right handle: moving end defines the end boundary instead of window width.
    onDrag((endFraction + delta / contentScale / w).coerceIn((startFraction + windowWidthPx).coerceAtMost(1f), 1f))
}

// Maps the selected length so that the shortest selection is still wide enough for the handles and button.
private fun clampedLength(
    length: Float,
    maxValue: Float,
    minLimit: Float,
    maxLimit: Float,
): Float = length.coerceIn(0f, maxValue)
    .let { selected ->
        when {
            // With no width nothing is drawn. When the track is no wider than the minimum window
            // or the reserved room, the real length is used as is.
            maxValue <= 0f -> 0f
            maxValue <= minLimit || maxValue <= maxLimit -> selected
            else -> {
                // A linear map that takes minLimit to maxLimit and maxValue to itself. Any length
                // below minLimit gets progress 0 and so draws as maxLimit.
                val progress = ((selected - minLimit) / (maxValue - minLimit)).coerceIn(0f, 1f)
                maxLimit + progress * (maxValue - maxLimit)
            }
        }
    }

private fun clampRange(
    start: Float,
    end: Float,
    length: Float,
    maxValue: Float,
): Pair<Float, Float> {
    // Example: start 20, end 103 and length 258 give center 61.5 and left −67.5, so the range
    // snaps to 0..258.
    val center = (start + end) / 2f
    val half = length / 2f
    val left = center - half
    val right = center + half
    return when {
        left < 0f -> 0f to length
        right > maxValue -> (maxValue - length).coerceAtLeast(0f) to maxValue
        else -> left to right
    }
}

// Ratio between drawn and real selection growth, used to scale drag deltas back to fractions.
private fun computeProgress(
    w: Float,
    minLimit: Float,
    maxLimit: Float,
): Float {
    // Returns 1 when there is no width or no room above the minimum window. Otherwise it returns
    // the average of the mapping's slope (w − maxLimit)/(w − minLimit) and 1, floored at 0.0001 so
    // the drag handlers never divide by zero.
    if (w <= 0f || w <= minLimit) return 1f
    return (((w - maxLimit) / (w - minLimit) + 1f) / 2f)
        .coerceAtLeast(0.0001f)
}

/**
 * Paints a dark veil left of the start and right of the end, a faint white tint over the
 * selection, and 4 dp rounded bars along the selection's top and bottom edges.
 */
private fun DrawScope.drawSelection(
    density: Density,
    selectedWidthPx: Float,
    clampedStartPx: Float,
    clampedEndPx: Float,
) {
    val selectedColor = Color.Black.copy(alpha = 0.42f)
    val selectedBorder = Color.White.copy(alpha = 0.92f)
    val selectedAlpha = Color.White.copy(alpha = 0.14f)
    val borderWidthPx = 4.dp.toPx()
    // The inset is capped at half the selection so the bars never get negative width. Here ix is
    // the bars' left edge and iy their width. At density 3, an 18 px inset over a 629 px selection
    // gives bars 593 px wide, starting 18 px in.
    val windowInsetPx = with(density) { thumbInset.toPx() }.coerceAtMost(selectedWidthPx / 2f)
    val ix = clampedStartPx + windowInsetPx
    val iy = (selectedWidthPx - windowInsetPx * 2f).coerceAtLeast(0f)
    val cornerRadius = CornerRadius(borderWidthPx, borderWidthPx)

    // Dim the parts outside the selection.
    drawRect(
        color = selectedColor,
        size = Size(width = clampedStartPx, height = size.height),
    )
    // The right veil's width is floored at 0 for when the end sits at the far edge of the track.
    drawRect(
        color = selectedColor,
        topLeft = Offset(clampedEndPx, 0f),
        size = Size(width = (size.width - clampedEndPx).coerceAtLeast(0f), height = size.height),
    )
    drawRect(
        color = selectedAlpha,
        topLeft = Offset(clampedStartPx, 0f),
        size = Size(width = selectedWidthPx, height = size.height),
    )
    // Top and bottom bars between the handles.
    drawRoundRect(
        color = selectedBorder,
        topLeft = Offset(ix, 0f),
        size = Size(width = iy, height = borderWidthPx),
        cornerRadius = cornerRadius,
    )
    // The bottom bar is the top bar shifted down so its lower edge meets the track's bottom.
    drawRoundRect(
        color = selectedBorder,
        topLeft = Offset(ix, size.height - borderWidthPx),
        size = Size(width = iy, height = borderWidthPx),
        cornerRadius = cornerRadius,
    )
}

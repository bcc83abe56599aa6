package app.video

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes of the cut-music waveform: its height, and the share of the visible minute a selection takes. */
object VisualizerDimens {
    val trackHeight: Dp = 64.dp

    /** The visible width stands for 60 s, so a 10 s selection is a sixth of it. */
    fun widthRatio(seconds: Float): Float = (seconds / 60f).coerceIn(0f, 1f)
}

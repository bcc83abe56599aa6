package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.scale

/**
 * A soft glow drawn behind the content: a radial gradient of [color] at [alpha] fading out, its
 * radius (half the smaller side, widened by [spread] and [blurRadius] px) stretched by
 * [scaleX]/[scaleY] about the centre, which is moved down by [offsetY] of the height.
 */
fun Modifier.shadowGlow(
    color: Color = Color.White,
    alpha: Float,
    spread: Float,
    scaleX: Float = 1f,
    scaleY: Float = 1f,
    offsetY: Float = 0f,
    blurRadius: Float = 0f
): Modifier = drawBehind {
    val center = Offset(size.width / 2, size.height * (0.5f + offsetY))
    val radius = size.minDimension / 2 * (1f + spread) + blurRadius
    scale(scaleX, scaleY, pivot = center) {
        drawCircle(
            Brush.radialGradient(listOf(color.copy(alpha = alpha), Color.Transparent), center, radius),
            radius,
            center
        )
    }
}

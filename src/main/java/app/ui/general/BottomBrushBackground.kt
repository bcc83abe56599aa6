/*
 * Paints a bottom fade into the given color behind content, with a white band and a jittered white
 * line along the edge row brushY. Inside drawWithCache, the gradients, band bounds and line path
 * are computed once per size and reused by onDrawBehind. Drawing order is body, then band, then
 * two strokes of the path.
 */
package app.ui.general

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import app.ui.theme.AppColors
import kotlin.random.Random

/**
 * Paints a gradient that fades into [color] below [fraction] of the height,
 * with a soft white band of half-height [spread] around that edge.
 */
fun Modifier.bottomBrushBackground(
    fraction: Float = 0.28f,
    color: Color = AppColors.primary,
    glow: Float = 0.28f,
    jitter: Float = 1.8f,
    step: Float = 2.2f,
    edge: Float = 0.14f,
    spread: Float = 26f
) = drawWithCache {
    val width = size.width
    val height = size.height
    // With height 1000 and fraction 0.28, brushY is 280.
    val brushY = height * fraction.coerceIn(0f, 1f)
    val depth = (height * edge).coerceAtLeast(1f)
    // With edge 0.14, depth is 140, so split1 = 280 - 49 = 231 and split2 = 420; the fade starts a
    // little above the edge.
    val split1 = (brushY - depth * 0.35f).coerceAtLeast(0f)
    val split2 = (brushY + depth).coerceAtMost(height)

    val p1 = (split1 / height).coerceIn(0f, 1f)
    val p2 = (brushY / height).coerceIn(0f, 1f)
    val p3 = (split2 / height).coerceIn(0f, 1f)
    // Gradient stops must ascend; p1 ≤ p2 ≤ p5 ≤ p4 ≤ p3 holds because split1 ≤ brushY ≤ split2.
    // In the example, p5 ≈ 0.305 and p4 ≈ 0.357.
    val p4 = p2 + (p3 - p2) * 0.55f
    val p5 = p2 + (p3 - p2) * 0.18f

    val body = Brush.verticalGradient(
        0f to Color.Transparent,
        p1 to Color.Transparent,
        p5 to color.copy(alpha = 0.18f),
        p4 to color.copy(alpha = 0.52f),
        p3 to color.copy(alpha = 0.88f),
        1f to color
    )
    val glueTop = (brushY - spread).coerceAtLeast(0f)
    val glueBottom = (brushY + spread).coerceAtMost(height)
    // The peak sits midway between glueTop and glueBottom, so clamping moves it off the edge:
    // brushY 10 with spread 26 gives 0..36, with the peak at 18.
    val glue = Brush.verticalGradient(
        0f to Color.Transparent,
        0.5f to Color.White.copy(alpha = glow * 0.22f),
        1f to Color.Transparent,
        startY = glueTop,
        endY = glueBottom
    )

    // Seeding from the integer size gives the same jitter each time the cache is rebuilt at that
    // size.
    val random = Random(width.toInt() * 31 + height.toInt() * 17)
    val points = buildList {
        var x = 0f
        while (x <= width) {
            // Each point's y lies within jitter of brushY, in [-jitter, jitter).
            add(Offset(x, brushY + ((random.nextFloat() * 2f - 1f) * jitter)))
            x += step
        }
        // This adds an unjittered endpoint at the right edge unless the loop already landed
        // exactly on width.
        if (lastOrNull()?.x != width) add(Offset(width, brushY))
    }
    val path = Path().apply {
        if (points.isNotEmpty()) moveTo(points.first().x, points.first().y)
        points.drop(1).forEach { lineTo(it.x, it.y) }
    }

    onDrawBehind {
        drawRect(brush = body)
        drawRect(
            brush = glue,
            topLeft = Offset(0f, glueTop),
            size = size.copy(height = (glueBottom - glueTop).coerceAtLeast(0f))
        )
        // The wide, fainter stroke sits under the thin one at full glow alpha.
        drawPath(
            path = path,
            color = Color.White.copy(alpha = glow * 0.35f),
            style = Stroke(width = 2.4f, cap = StrokeCap.Round, join = StrokeJoin.Round)
        )
        drawPath(
            path = path,
            color = Color.White.copy(alpha = glow),
            style = Stroke(width = 1.0f, cap = StrokeCap.Round, join = StrokeJoin.Round)
        )
    }
}

package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

/**
 * Returns a Density scaled by [iconSizeFactor] relative to a 1080 px wide screen.
 * The second value is taken from the current density and clamped to 0.9..1.15.
 * (Ported from the decompiled ScreenScalingKt.java, whose static method Kotlin screens could not call as a composable.)
 */
@Composable
fun rememberScaledDensity(iconSizeFactor: Float = 2.5f): Density {
    val current = LocalDensity.current
    val screenWidthPx = LocalContext.current.resources.displayMetrics.widthPixels

    // The float literal keeps the fraction: a 1440 px screen gives 1.333, so the default 2.5
    // becomes about 3.33. A width of 0 yields a first value of 0.
    val scale = screenWidthPx / 1080.0f

    // As clamp examples, 1.3 becomes 1.15 and 0.75 becomes 0.9.
    return Density(iconSizeFactor * scale, current.fontScale.coerceIn(0.9f, 1.15f))
}

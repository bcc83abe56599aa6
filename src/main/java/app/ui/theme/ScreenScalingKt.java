package app.ui.theme;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.FontScaling;

import kotlin.ranges.RangesKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public abstract class ScreenScalingKt {

    /**
     * Returns a Density scaled by [iconSizeFactor] relative to a 1080 px wide screen.
     * The second value is taken from the current density and clamped to 0.9..1.15.
     * Bit 0 of [defaults] set means [iconSizeFactor] was not given and 2.5 is used.
     */
    public static final Density rememberScaledDensity(float iconSizeFactor, Composer composer, int changed, int defaults) {
        if ((defaults & 1) != 0) {
            iconSizeFactor = 2.5f;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1566105195, changed, -1, "com.example.app.ui.theme.rememberScaledDensity (ScreenScaling.kt:27)");
        }
        final FontScaling current = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
        final int screenWidthPx = ((Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getResources().getDisplayMetrics().widthPixels;

        // The float literal keeps the fraction: a 1440 px screen gives 1.333, so the default 2.5
        // becomes about 3.33. A width of 0 yields a first value of 0.
        final float scale = screenWidthPx / 1080.0f;

        // As clamp examples, 1.3 becomes 1.15 and 0.75 becomes 0.9.
        final Density scaledDensity = androidx.compose.ui.unit.DensityKt.Density(iconSizeFactor * scale, RangesKt.coerceIn(current.getFontScale(), 0.9f, 1.15f));

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return scaledDensity;
    }
}

package app.theme;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.DensityKt;

import kotlin.ranges.RangesKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public abstract class ScreenScalingKt {
    // Scales the density by the screen width relative to a 1080px reference and clamps the font scale.
    public static final Density rememberScaledDensity(float baseDensity, Composer composer, int changed, int defaults) {
        // Bit 1 of defaults means the caller left baseDensity out, so 2.5f is used.
        if ((defaults & 1) != 0) {
            baseDensity = 2.5f;
        }
        if (ComposerKt.isTraceInProgress()) {
            // Keep this call paired with ComposerKt.traceEventEnd() under the same
            // ComposerKt.isTraceInProgress() check below.
            ComposerKt.traceEventStart(-1566105195, changed, -1, "com.zenmevia.aimusic.ui.theme.rememberScaledDensity (ScreenScaling.kt:27)");
        }
        Density density = composer.consume(CompositionLocalsKt.getLocalDensity());
        // widthPixels follows the current orientation. For example, 1440 px gives 1.333, turning
        // the default 2.5f into about 3.33, while 720 px gives 1.667.
        float widthScale = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext()).getResources().getDisplayMetrics().widthPixels / 1080.0f;
        Density scaledDensity = DensityKt.Density(baseDensity * widthScale, RangesKt.coerceIn(density.getFontScale(), 0.9f, 1.15f));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return scaledDensity;
    }
}

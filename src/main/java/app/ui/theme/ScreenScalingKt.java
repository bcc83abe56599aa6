package app.ui.theme;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.u1_2;

import f3.d_2;
import f3.l_2;

import pj.m_2;

import y0.n_2;
import y0.x_2;

public abstract class ScreenScalingKt {

    /**
     * Returns a Density scaled by [iconSizeFactor] relative to a 1080 px wide screen.
     * The second value is taken from the current density and clamped to 0.9..1.15.
     * Bit 0 of [defaults] set means [iconSizeFactor] was not given and 2.5 is used.
     */
    public static final d_2 rememberScaledDensity(float iconSizeFactor, n_2 composer, int changed, int defaults) {
        if ((defaults & 1) != 0) {
            iconSizeFactor = 2.5f;
        }
        if (x_2.L()) {
            x_2.U(-1566105195, changed, -1, "com.example.app.ui.theme.rememberScaledDensity (ScreenScaling.kt:27)");
        }
        final l_2 current = (d_2) composer.h(u1_2.d());
        final int screenWidthPx = ((Context) composer.h(AndroidCompositionLocals_androidKt.g())).getResources().getDisplayMetrics().widthPixels;

        // The float literal keeps the fraction: a 1440 px screen gives 1.333, so the default 2.5
        // becomes about 3.33. A width of 0 yields a first value of 0.
        final float scale = screenWidthPx / 1080.0f;

        // As clamp examples, 1.3 becomes 1.15 and 0.75 becomes 0.9.
        final d_2 scaledDensity = f3.f_2.a(iconSizeFactor * scale, m_2.m(current.i1(), 0.9f, 1.15f));

        if (x_2.L()) {
            x_2.T();
        }
        return scaledDensity;
    }
}

package app.theme;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.u1_2;

import f3.d_2;
import f3.f_2;

import qj.m_2;

import y0.n_2;
import y0.x_2;

public abstract class ScreenScalingKt {
    // Scales the density by the screen width relative to a 1080px reference and clamps the font scale.
    public static final d_2 rememberScaledDensity(float baseDensity, n_2 composer, int changed, int defaults) {
        // Bit 1 of defaults means the caller left baseDensity out, so 2.5f is used.
        if ((defaults & 1) != 0) {
            baseDensity = 2.5f;
        }
        if (x_2.L()) {
            // Keep this call paired with x_2.T() under the same x_2.L() check below.
            x_2.U(-1566105195, changed, -1, "com.zenmevia.aimusic.ui.theme.rememberScaledDensity (ScreenScaling.kt:27)");
        }
        d_2 density = (d_2) composer.h(u1_2.d());
        // widthPixels follows the current orientation. For example, 1440 px gives 1.333, turning
        // the default 2.5f into about 3.33, while 720 px gives 1.667.
        float widthScale = ((Context) composer.h(AndroidCompositionLocals_androidKt.g())).getResources().getDisplayMetrics().widthPixels / 1080.0f;
        d_2 scaledDensity = f_2.a(baseDensity * widthScale, m_2.m(density.n1(), 0.9f, 1.15f));
        if (x_2.L()) {
            x_2.T();
        }
        return scaledDensity;
    }
}

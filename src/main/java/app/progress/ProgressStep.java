package app.progress;

import v0.h0_2;

import y0.n_2;
import y0.x_2;

/**
 * Four progress stages; level runs from 1 to 4, always one above the ordinal.
 */
public enum ProgressStep {
    Progress1(1),
    Progress2(2),
    Progress3(3),
    Progress4(4);

    private static final dj.a_2 entries = dj.b_2.a(values());
    private final int level;

    public static dj.a_2 getEntries() {
        return entries;
    }

    private ProgressStep(int level) {
        this.level = level;
    }

    public final int getLevel() {
        return this.level;
    }

    /**
     * Reads the active color from the current theme, so it follows theme changes and needs a
     * composer to call.
     */
    public final long getActiveColor(n_2 $composer, int $changed) {
        // Compose source-information tracing around the theme color lookup
        if (x_2.L()) {
            x_2.U(-99883316, $changed, -1, "com.zenmevia.aimusic.ui.video_clip.components.ProgressBarState.<get-activeColor> (ProgressBarWithText.kt:87)");
        }
        long color = h0_2.a.a($composer, h0_2.b).E();
        if (x_2.L()) {
            x_2.T();
        }
        return color;
    }

    /**
     * Same lookup as the active color, but reads a different theme color.
     */
    public final long getPassiveColor(n_2 $composer, int $changed) {
        if (x_2.L()) {
            x_2.U(1777192510, $changed, -1, "com.zenmevia.aimusic.ui.video_clip.components.ProgressBarState.<get-passiveColor> (ProgressBarWithText.kt:91)");
        }
        long color = h0_2.a.a($composer, h0_2.b).w();
        if (x_2.L()) {
            x_2.T();
        }
        return color;
    }
}

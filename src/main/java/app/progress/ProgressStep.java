package app.progress;

import androidx.compose.material3.MaterialTheme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

/**
 * Four progress stages; level runs from 1 to 4, always one above the ordinal.
 */
public enum ProgressStep {
    Progress1(1),
    Progress2(2),
    Progress3(3),
    Progress4(4);

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int level;

    public static kotlin.enums.EnumEntries getEntries() {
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
    public final long getActiveColor(Composer $composer, int $changed) {
        // Compose source-information tracing around the theme color lookup
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-99883316, $changed, -1, "com.zenmevia.aimusic.ui.video_clip.components.ProgressBarState.<get-activeColor> (ProgressBarWithText.kt:87)");
        }
        long color = MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable).E();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return color;
    }

    /**
     * Same lookup as the active color, but reads a different theme color.
     */
    public final long getPassiveColor(Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1777192510, $changed, -1, "com.zenmevia.aimusic.ui.video_clip.components.ProgressBarState.<get-passiveColor> (ProgressBarWithText.kt:91)");
        }
        long color = MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable).w();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return color;
    }
}

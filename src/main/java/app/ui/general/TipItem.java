/*
 * Describes a tip by three resource ids and turns them into display values during composition.
 * Implementations supply only the ids. Each default getter wraps its lookup in a replace group
 * keyed by a fixed number, opens a trace section when tracing is on, resolves the id with the
 * caller's composer, and closes both before returning. CoverTip, CreateTip and HumTip override
 * these getters only to forward to the defaults.
 */
package app.ui.general;

import androidx.compose.ui.graphics.painter.Painter;

import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public interface TipItem {

    /**
     * Must be a string resource id, since getTitle passes it to stringResource.
     */
    int getTitleResId();

    int getDescriptionResId();

    /**
     * Read only by getIconPainter, so it must name a drawable resource.
     */
    int getIconResId();

    /**
     * Each getter uses its own key, passed to both startReplaceGroup and traceEventStart, and always ends with
     * endReplaceGroup before returning.
     */
    default String getTitle(Composer $composer, int $changed) {
        $composer.startReplaceGroup(-790222308);
        // The trace call reuses the group key and forwards $changed. The traceEventEnd below runs
        // only under the same check, so the two stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-790222308, $changed, -1, "com.example.tuneapp.ui.general.TipI.<get-title> (InfoModalSheet.kt:394)");
        }
        String text = StringResources_androidKt.stringResource(getTitleResId(), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return text;
    }

    default String getDescription(Composer $composer, int $changed) {
        $composer.startReplaceGroup(-1752767844);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1752767844, $changed, -1, "com.example.tuneapp.ui.general.TipI.<get-description> (InfoModalSheet.kt:397)");
        }
        String text = StringResources_androidKt.stringResource(getDescriptionResId(), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return text;
    }

    /**
     * The icon goes through PainterResources_androidKt.painterResource and returns a Painter, while the title and
     * description go through StringResources_androidKt.stringResource.
     */
    default Painter getIconPainter(Composer $composer, int $changed) {
        $composer.startReplaceGroup(914708450);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(914708450, $changed, -1, "com.example.tuneapp.ui.general.TipI.<get-iconPainter> (InfoModalSheet.kt:400)");
        }
        Painter painter = PainterResources_androidKt.painterResource(getIconResId(), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return painter;
    }
}

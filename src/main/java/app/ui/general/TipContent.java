package app.ui.general;

import androidx.compose.ui.graphics.painter.Painter;

import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;

/**
 * Implementers supply three resource ids, and the defaults resolve them during composition.
 */
public interface TipContent {
    public int getTitleRes();

    public int getDescRes();

    public int getIconRes();

    // Resolves the title string resource within the current composition.
    default String getTitle(Composer composer, int changed) {
        // Every startReplaceGroup call here is closed by exactly one endReplaceGroup before return.
        // Each getter uses its own key.
        composer.startReplaceGroup(-790222308);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-790222308, changed, -1, "com.zenmevia.aimusic.ui.general.TipI.<get-title> (InfoModalSheet.kt:394)");
        }
        String text = StringResources_androidKt.stringResource(getTitleRes(), composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return text;
    }

    // Resolves the description string resource within the current composition.
    default String getDescription(Composer composer, int changed) {
        composer.startReplaceGroup(-1752767844);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1752767844, changed, -1, "com.zenmevia.aimusic.ui.general.TipI.<get-description> (InfoModalSheet.kt:397)");
        }
        String text = StringResources_androidKt.stringResource(getDescRes(), composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return text;
    }

    // Loads the icon drawable as a painter within the current composition.
    default Painter getIconPainter(Composer composer, int changed) {
        // Same pattern as the text getters, but the icon id is resolved to a Painter instead of a
        // String.
        composer.startReplaceGroup(914708450);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(914708450, changed, -1, "com.zenmevia.aimusic.ui.general.TipI.<get-iconPainter> (InfoModalSheet.kt:400)");
        }
        Painter painter = PainterResources_androidKt.painterResource(getIconRes(), composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return painter;
    }

}

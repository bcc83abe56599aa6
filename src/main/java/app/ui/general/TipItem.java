package app.ui.general;

import androidx.compose.ui.graphics.painter.Painter;

import o2.c_2;
import o2.f_2;

import y0.Composer;
import y0.ComposerKt;

/**
 * Title, description and icon are given as resource ids; the default getters resolve them with the
 * caller's composer.
 */
public interface TipItem {

    int getTitleResId();

    int getDescriptionResId();

    int getIconResId();

    /**
     * Each getter uses its own key, passed to both V and U, and always ends with P before
     * returning.
     */
    default String getTitle(Composer $composer, int $changed) {
        $composer.V(-790222308);
        if (ComposerKt.L()) {
            ComposerKt.U(-790222308, $changed, -1, "com.example.tuneapp.ui.general.TipI.<get-title> (InfoModalSheet.kt:394)");
        }
        String a = f_2.a(getTitleResId(), $composer, 0);
        if (ComposerKt.L()) {
            ComposerKt.T();
        }
        $composer.P();
        return a;
    }

    default String getDescription(Composer $composer, int $changed) {
        $composer.V(-1752767844);
        if (ComposerKt.L()) {
            ComposerKt.U(-1752767844, $changed, -1, "com.example.tuneapp.ui.general.TipI.<get-description> (InfoModalSheet.kt:397)");
        }
        String a = f_2.a(getDescriptionResId(), $composer, 0);
        if (ComposerKt.L()) {
            ComposerKt.T();
        }
        $composer.P();
        return a;
    }

    /**
     * The icon goes through c_2.c and returns a Painter, while the title and description go
     * through f_2.a.
     */
    default Painter getIconPainter(Composer $composer, int $changed) {
        $composer.V(914708450);
        if (ComposerKt.L()) {
            ComposerKt.U(914708450, $changed, -1, "com.example.tuneapp.ui.general.TipI.<get-iconPainter> (InfoModalSheet.kt:400)");
        }
        Painter painter = c_2.c(getIconResId(), $composer, 0);
        if (ComposerKt.L()) {
            ComposerKt.T();
        }
        $composer.P();
        return painter;
    }
}

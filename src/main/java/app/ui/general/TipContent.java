package app.ui.general;

import androidx.compose.ui.graphics.painter.Painter;

import o2.c_2;
import o2.f_2;

import y0.x_2;
import y0.n_2;

/**
 * Implementers supply three resource ids, and the defaults resolve them during composition.
 */
public interface TipContent {
    public int getTitleRes();

    public int getDescRes();

    public int getIconRes();

    // Resolves the title string resource within the current composition.
    default String getTitle(n_2 composer, int changed) {
        // Every V call here is closed by exactly one P before return. Each getter uses its own
        // key.
        composer.V(-790222308);
        if (x_2.L()) {
            x_2.U(-790222308, changed, -1, "com.zenmevia.aimusic.ui.general.TipI.<get-title> (InfoModalSheet.kt:394)");
        }
        String text = f_2.a(getTitleRes(), composer, 0);
        if (x_2.L()) {
            x_2.T();
        }
        composer.P();
        return text;
    }

    // Resolves the description string resource within the current composition.
    default String getDescription(n_2 composer, int changed) {
        composer.V(-1752767844);
        if (x_2.L()) {
            x_2.U(-1752767844, changed, -1, "com.zenmevia.aimusic.ui.general.TipI.<get-description> (InfoModalSheet.kt:397)");
        }
        String text = f_2.a(getDescRes(), composer, 0);
        if (x_2.L()) {
            x_2.T();
        }
        composer.P();
        return text;
    }

    // Loads the icon drawable as a painter within the current composition.
    default Painter getIconPainter(n_2 composer, int i) {
        // Same pattern as the text getters, but the icon id is resolved to a Painter instead of a
        // String.
        composer.V(914708450);
        if (x_2.L()) {
            x_2.U(914708450, i, -1, "com.zenmevia.aimusic.ui.general.TipI.<get-iconPainter> (InfoModalSheet.kt:400)");
        }
        Painter painter = c_2.c(getIconRes(), composer, 0);
        if (x_2.L()) {
            x_2.T();
        }
        composer.P();
        return painter;
    }

}

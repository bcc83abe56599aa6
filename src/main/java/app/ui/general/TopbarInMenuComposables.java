/*
 * Keeps one shared composable lambda that draws the menu top bar's back icon. Its invoke casts the
 * composer and the change flags and forwards them to buildTopbarBackIcon, and getTopbarBackLambda
 * returns that stored object.
 */
package app.ui.general;

import g1.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

import o2.c_2;

import app.resources.DrawableRes;

import ui.Unit;

import v0.f0_2;
import v0.h0_2;

import y0.Composer;
import y0.ComposerKt;

public final class TopbarInMenuComposables {
    public static final TopbarInMenuComposables INSTANCE = new TopbarInMenuComposables();
    /**
     * The key is repeated in the ComposerKt.U call below, and the two must match.
     */
    private static Function2 topbarBackLambda = ComposableLambdaKt.c(184458702, false, new Function2() {
        @Override // kotlin.jvm.functions.Function2
        public Object invoke(Object obj, Object obj2) {
            return topbarBackContent((Composer) obj, (Integer) obj2);
        }

        public final Unit topbarBackContent(Composer $composer, int $changed) {
            return TopbarInMenuComposables.buildTopbarBackIcon($composer, $changed);
        }
    });

    private static final Unit buildTopbarBackIcon(Composer $composer, int $changed) {
        if ($composer.o(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.L()) {
                ComposerKt.U(184458702, $changed, -1, "com.example.tuneapp.ui.general.ComposableSingletons$TopbarInMenuKt.lambda$184458702.<anonymous> (TopbarInMenu.kt:52)");
            }
            // Passes "Back" as the second argument, where the audio player's close icon passes
            // null.
            f0_2.a(c_2.c(DrawableRes.ic_back, $composer, 0), "Back", null, h0_2.a.a($composer, h0_2.b).r(), $composer, 48, 4);
            if (ComposerKt.L()) {
                ComposerKt.T();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        // Reached only when $composer.o returned false; the icon is not drawn and the same Unit is
        // returned.
        $composer.L();
        return Unit.INSTANCE;
    }

    public final Function2 getTopbarBackLambda() {
        return topbarBackLambda;
    }
}

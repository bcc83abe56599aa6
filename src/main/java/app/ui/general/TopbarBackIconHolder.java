/*
 * Holds one shared Function2, created once at class load by i_2.c from a fixed key, false and an
 * anonymous function, and handed out by getCachedLambda on the singleton instance. When run with a
 * composer and an int, it passes bits of the int to composer.o. On true it hands c_2.c's result
 * for DrawableIds.ic_back, the text Back and h0_2.a.a(composer, h0_2.b).r() to f0_2.a; on false it
 * calls composer.L. Both paths return n0_2.a.
 */
package app.ui.general;

import kotlin.jvm.functions.Function2;

import o2.c_2;

import app.gallador.main.DrawableIds;

import v0.f0_2;
import v0.h0_2;

import vi.n0_2;

import y0.x_2;

import y0.n_2;

import g1.i_2;

final public class TopbarBackIconHolder {
    public static final TopbarBackIconHolder instance = new TopbarBackIconHolder();

    static private Function2 cachedLambda = i_2.c(
            184458702,
            false,
            new Function2<n_2, Integer, n0_2>() {
                @Override
                public final n0_2 invoke(n_2 composer, Integer num) {
                    // Draws the back icon when the composer asks for execution, otherwise skips the group.
                    if (composer.o(((num) & 3) != 2, (num) & 1)) {
                        if (x_2.L()) {
                            x_2.U(
                                    184458702,
                                    num,
                                    -1,
                                    "com.zenmevia.aimusic.ui.general.ComposableSingletons$TopbarInMenuKt.lambda$184458702.<anonymous> (TopbarInMenu.kt:52)"
                            );
                        }
                        f0_2.a(
                                c_2.c(
                                        DrawableIds.ic_back,
                                        composer,
                                        0
                                ),
                                "Back",
                                null,
                                h0_2.a.a(
                                        composer,
                                        h0_2.b
                                ).r(),
                                composer,
                                48,
                                4
                        );
                        if (x_2.L()) {
                            x_2.T();
                        }

                    } else {
                        composer.L();
                    }
                    return n0_2.a;
                }
            }
    );

    public final Function2 getCachedLambda() {
        return cachedLambda;
    }
}

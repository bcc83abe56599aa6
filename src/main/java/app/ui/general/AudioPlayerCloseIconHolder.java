/*
 * Keeps one shared Function2, created once at class load by passing a fixed key, false and an
 * anonymous function to i_2.c, and returns it from getCachedLambda on the singleton instance. The
 * function calls composer.o with bits of its int argument. On false it calls composer.L; on true
 * it hands c_2.c's result for DrawableIds.ic_close to f0_2.a along with h0_2.a.a(composer,
 * h0_2.b).y(). Both branches return n0_2.a.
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

final public class AudioPlayerCloseIconHolder {
    public static final AudioPlayerCloseIconHolder instance = new AudioPlayerCloseIconHolder();

    /**
     * Static and assigned once, so every getCachedLambda call returns this same object; the key
     * passed here is also the first argument given to x_2.U inside the function.
     */
    static private Function2 cachedLambda = i_2.c(
            -663315973,
            false,
            new Function2<n_2, Integer, n0_2>() {
                @Override
                public final n0_2 invoke(n_2 composer, Integer num) {
                    // Skips the group unless the composer asks for execution.
                    if (!composer.o(((num) & 3) != 2, (num) & 1)) {
                        composer.L();
                    } else {
                        if (x_2.L()) {
                            x_2.U(
                                    (int) -663315973,
                                    num,
                                    -1,
                                    "com.zenmevia.aimusic.ui.general.ComposableSingletons$AudioPlayerKt.lambda$-663315973.<anonymous> (AudioPlayer.kt:120)"
                            );
                        }
                        f0_2.a(
                                c_2.c(DrawableIds.ic_close, composer, 0),
                                null,
                                null,
                                h0_2.a.a(
                                        composer,
                                        h0_2.b).y(),
                                composer,
                                48,
                                4);
                        if (x_2.L()) {
                            x_2.T();
                        }
                    }
                    return n0_2.a;
                }
            }
    );

    public final Function2 getCachedLambda() {
        return cachedLambda;
    }
}

/*
 * Keeps one shared composable lambda that draws the audio player's close icon. Its invoke casts
 * the two arguments and forwards them to buildAudioPlayerCloseIcon, and getAudioPlayerCloseLambda
 * returns that same stored object.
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

public final class AudioPlayerComposables {
    public static final AudioPlayerComposables INSTANCE = new AudioPlayerComposables();
    /**
     * This key matches the one in the ComposerKt.U call below, so change both together.
     */
    private static Function2 audioPlayerCloseLambda = ComposableLambdaKt.c(-663315973, false, new Function2() {
        @Override // kotlin.jvm.functions.Function2
        public Object invoke(Object obj, Object obj2) {
            return audioPlayerCloseContent((Composer) obj, (Integer) obj2);
        }

        public final Unit audioPlayerCloseContent(Composer $composer, int $changed) {
            return AudioPlayerComposables.buildAudioPlayerCloseIcon($composer, $changed);
        }
    });

    private static final Unit buildAudioPlayerCloseIcon(Composer $composer, int $changed) {
        // For $changed = 2 the first argument is false and the second is 0; for $changed = 3 they
        // are true and 1. On false, the icon call is skipped and only $composer.L() runs.
        if ($composer.o(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.L()) {
                ComposerKt.U(-663315973, $changed, -1, "com.example.tuneapp.ui.general.ComposableSingletons$AudioPlayerKt.lambda$-663315973.<anonymous> (AudioPlayer.kt:120)");
            }
            f0_2.a(c_2.c(DrawableRes.ic_close, $composer, 0), null, null, h0_2.a.a($composer, h0_2.b).y(), $composer, 48, 4);
            if (ComposerKt.L()) {
                ComposerKt.T();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        $composer.L();
        return Unit.INSTANCE;
    }

    public final Function2 getAudioPlayerCloseLambda() {
        return audioPlayerCloseLambda;
    }
}

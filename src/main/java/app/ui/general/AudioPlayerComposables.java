package app.ui.general;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

import androidx.compose.ui.res.PainterResources_androidKt;

import com.zenmevia.aimusic.R;

import kotlin.Unit;

import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class AudioPlayerComposables {
    public static final AudioPlayerComposables INSTANCE = new AudioPlayerComposables();
    /**
     * Built once at class load, so every caller shares this one lambda; the key -663315973 is also
     * passed to ComposerKt.U.
     */
    private static Function2 audioPlayerCloseLambda = ComposableLambdaKt.composableLambdaInstance(-663315973, false, new Function2() {
        @Override // kotlin.jvm.functions.Function2
        public Object invoke(Object obj, Object obj2) {
            return audioPlayerCloseContent((Composer) obj, (Integer) obj2);
        }

        public final Unit audioPlayerCloseContent(Composer $composer, int $changed) {
            return AudioPlayerComposables.buildAudioPlayerCloseIcon($composer, $changed);
        }
    });

    private static final Unit buildAudioPlayerCloseIcon(Composer $composer, int $changed) {
        // When o returns false for ($changed & 3) != 2, the drawing is skipped and $composer.L()
        // runs instead.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-663315973, $changed, -1, "com.example.tuneapp.ui.general.ComposableSingletons$AudioPlayerKt.lambda$-663315973.<anonymous> (AudioPlayer.kt:120)");
            }
            // The ic_close icon is passed with a null second argument and h0_2's y() value.
            IconKt.a(PainterResources_androidKt.painterResource(R.drawable.ic_close, $composer, 0), null, null, MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable).y(), $composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                // Every path returns Unit.INSTANCE; T runs only when ComposerKt.L() is true.
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        $composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }

    public final Function2 getAudioPlayerCloseLambda() {
        return audioPlayerCloseLambda;
    }
}

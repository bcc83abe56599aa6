package app.ui.general;

import kotlin.jvm.functions.Function2;

import androidx.compose.ui.res.PainterResources_androidKt;

import com.zenmevia.aimusic.R;

import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;

import kotlin.Unit;

import androidx.compose.runtime.ComposerKt;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Same layout as the back icon holder: one static lambda built at class load, reached through the
 * instance.
 */
final public class AudioPlayerCloseIconHolder {
    public static final AudioPlayerCloseIconHolder instance = new AudioPlayerCloseIconHolder();

    /**
     * The key -663315973 is repeated in the x_2.U call below.
     */
    static private Function2 cachedLambda = ComposableLambdaKt.composableLambdaInstance(
            -663315973,
            false,
            new Function2<Composer, Integer, Unit>() {
                @Override
                public final Unit invoke(Composer composer, Integer num) {
                    // Skips the group unless the composer asks for execution.
                    if (!composer.shouldExecute(((num) & 3) != 2, (num) & 1)) {
                        composer.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(
                                    (int) -663315973,
                                    num,
                                    -1,
                                    "com.zenmevia.aimusic.ui.general.ComposableSingletons$AudioPlayerKt.lambda$-663315973.<anonymous> (AudioPlayer.kt:120)"
                            );
                        }
                        // Passes null as the second argument, where the back icon holder passes
                        // "Back".
                        IconKt.a(
                                PainterResources_androidKt.painterResource(R.drawable.ic_close, composer, 0),
                                null,
                                null,
                                MaterialTheme.INSTANCE.getColorScheme(
                                        composer,
                                        MaterialTheme.$stable).y(),
                                composer,
                                48,
                                4);
                        // Guarded like the U call, so the two stay paired.
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
            }
    );

    public final Function2 getCachedLambda() {
        return cachedLambda;
    }
}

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
 * One lambda, built once when the class loads and shared by all callers. The instance field exists
 * only to reach the getter.
 */
final public class TopbarBackIconHolder {
    public static final TopbarBackIconHolder instance = new TopbarBackIconHolder();

    /**
     * The key 184458702 is passed again to x_2.U below, and both places hold the same value.
     * Nothing in this class reassigns the field.
     */
    static private Function2 cachedLambda = ComposableLambdaKt.composableLambdaInstance(
            184458702,
            false,
            new Function2<Composer, Integer, Unit>() {
                @Override
                public final Unit invoke(Composer composer, Integer num) {
                    // Draws the back icon when the composer asks for execution, otherwise skips the group.
                    if (composer.shouldExecute(((num) & 3) != 2, (num) & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(
                                    184458702,
                                    num,
                                    -1,
                                    "com.zenmevia.aimusic.ui.general.ComposableSingletons$TopbarInMenuKt.lambda$184458702.<anonymous> (TopbarInMenu.kt:52)"
                            );
                        }
                        IconKt.a(
                                PainterResources_androidKt.painterResource(
                                        R.drawable.ic_back,
                                        composer,
                                        0
                                ),
                                "Back",
                                null,
                                MaterialTheme.INSTANCE.getColorScheme(
                                        composer,
                                        MaterialTheme.$stable
                                ).r(),
                                composer,
                                48,
                                4
                        );
                        // Uses the same x_2.L test as the U call above, so T runs only when U ran.
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }

                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            }
    );

    public final Function2 getCachedLambda() {
        return cachedLambda;
    }
}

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

public final class TopbarInMenuComposables {
    public static final TopbarInMenuComposables INSTANCE = new TopbarInMenuComposables();
    /**
     * Built once at class load, so every caller shares this one lambda; the key 184458702 is also
     * passed to ComposerKt.U.
     */
    private static Function2 topbarBackLambda = ComposableLambdaKt.composableLambdaInstance(184458702, false, new Function2() {
        @Override // kotlin.jvm.functions.Function2
        public Object invoke(Object obj, Object obj2) {
            return topbarBackContent((Composer) obj, (Integer) obj2);
        }

        public final Unit topbarBackContent(Composer $composer, int $changed) {
            return TopbarInMenuComposables.buildTopbarBackIcon($composer, $changed);
        }
    });

    private static final Unit buildTopbarBackIcon(Composer $composer, int $changed) {
        // The first argument is ($changed & 3) != 2; when o returns false the drawing is skipped
        // and $composer.L() runs instead.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(184458702, $changed, -1, "com.example.tuneapp.ui.general.ComposableSingletons$TopbarInMenuKt.lambda$184458702.<anonymous> (TopbarInMenu.kt:52)");
            }
            // The ic_back icon is passed with "Back" as its second argument and h0_2's r() value.
            IconKt.a(PainterResources_androidKt.painterResource(R.drawable.ic_back, $composer, 0), "Back", null, MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable).r(), $composer, 48, 4);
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

    public final Function2 getTopbarBackLambda() {
        return topbarBackLambda;
    }
}

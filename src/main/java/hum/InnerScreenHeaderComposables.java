/*
 * Holds three composable lambdas for the screen header, created once at class initialization. The
 * back icon lambda draws the back drawable tinted with the theme's icon color and no description;
 * the tab lambda renders InnerScreenHeader with the tab_hum string, a remembered click handler
 * that does nothing and the placeholder lambda; the placeholder lambda emits nothing. Each body
 * runs only when shouldExecute returns true and otherwise calls skipToGroupEnd.
 */
package hum;

import androidx.compose.foundation.layout.r_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.c_2;

import composeinternal.ComposableLambdaKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import material.IconWidgets;
import material.Theme;

import app.resources.DrawableRes;
import app.resources.StringIds;

import resources.PainterResources;

import runtime.ComposeTracing;
import runtime.Composer;

import ui.Unit;

import units.Dimens;

public final class InnerScreenHeaderComposables {

    // 单例，存储生成的可复用Composable
    public static final InnerScreenHeaderComposables instance = new InnerScreenHeaderComposables();

    /**
     * The key passed here reappears as the trace event key in backIconContent; the other two
     * lambdas follow the same pairing.
     */
    private static Function2 backIconComposable = ComposableLambdaKt.composableLambdaInstance(
            -2004793671,
            false,
            (Function2) (composer, param2) -> {
                return backIconContent((Composer) composer, (Integer) param2);
            }
    );

    /**
     * tabButtonContent reads placeholderComposable when the lambda runs, not during
     * initialization, so declaring the placeholder below this field does not leave it null at that
     * point.
     */
    private static Function2 tabButtonComposable = ComposableLambdaKt.composableLambdaInstance(
            -1328013520,
            false,
            (Function2) (composer, param2) -> {
                return tabButtonContent((Composer) composer, (Integer) param2);
            }
    );

    private static Function2 placeholderComposable = ComposableLambdaKt.composableLambdaInstance(
            22794320,
            false,
            (Function2) (composer, param2) -> {
                return placeholderContent((Composer) composer, (Integer) param2);
            }
    );

    private static final Unit backIconContent(Composer composer, int changed) {
        // False only when the low two bits of changed equal 2, e.g. changed 2 gives false and
        // changed 3 gives true; the low bit goes in as the second argument.
        boolean skipping = composer.shouldExecute(
                (changed & 3) != 2,
                changed & 1
        );

        if (skipping) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(-2004793671, changed, -1,
                        "com.zenmevia.aimusic.ui.hum.ComposableSingletons$InnerScreenHeaderKt.lambda$-2004793671.<anonymous> (InnerScreenHeader.kt:46)");
            }

            c_2 painter = PainterResources.painterResource(
                    DrawableRes.ic_back,
                    composer,
                    0
            );

            // Tint is read from the theme's iconColor, while the image preview back bar uses
            // contentColor.
            long iconTint = Theme.INSTANCE.colorScheme(composer, Theme.STABLE).iconColor();

            // The modifier comes from r_2.o applied to Modifier.a_5 and a 50 dp dimension.
            IconWidgets.icon(
                    painter,
                    null,  // 无contentDescription
                    r_2.o(
                            Modifier.a_5,
                            Dimens.dp(50)
                    ),
                    iconTint,
                    composer,
                    432,
                    0
            );

            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        } else {
            // 跳过未变更的内容
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    private static final Unit tabButtonContent(Composer composer, int changed) {
        boolean skipping = composer.shouldExecute(
                (changed & 3) != 2,
                changed & 1
        );

        if (skipping) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(-1328013520, changed, -1,
                        "com.zenmevia.aimusic.ui.hum.ComposableSingletons$InnerScreenHeaderKt.lambda$-1328013520.<anonymous> (InnerScreenHeader.kt:82)");
            }

            // 点击回调只创建一次并记住
            Object clickHandler = composer.rememberedValue();
            // On the first run the slot holds the Empty sentinel, so a handler is built and
            // stored; later runs find the stored object and pass that same instance to the header.
            if (clickHandler == Composer.Companion.getEmpty()) {
                clickHandler = (Function0) () -> onTabClick();
                composer.updateRememberedValue(clickHandler);
            }

            // Passes null and false for the first two arguments and the shared placeholder lambda
            // rather than a new one on each run.
            InnerScreenHeaderKt.InnerScreenHeader(
                    null,
                    false,
                    StringIds.tab_hum,
                    (Function0) clickHandler,
                    placeholderComposable,  // 复用上面生成的Composable
                    composer,
                    27648,
                    3
            );

            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * Only the tracing calls run; the start and end are each gated on the current tracing state.
     */
    private static final Unit placeholderContent(Composer composer, int changed) {
        boolean skipping = composer.shouldExecute(
                (changed & 3) != 2,
                changed & 1
        );

        if (skipping) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(22794320, changed, -1,
                        "com.zenmevia.aimusic.ui.hum.ComposableSingletons$InnerScreenHeaderKt.lambda$22794320.<anonymous> (InnerScreenHeader.kt:85)");
            }

            // 空Composable
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    // 点击时不做任何事
    private static final Unit onTabClick() {
        return Unit.INSTANCE;
    }

    /**
     * Returns the same object on every call, created once with the class.
     */
    public final Function2 getBackIconComposable() {
        return backIconComposable;
    }
}

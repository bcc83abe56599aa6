/*
 * Holds two composable lambdas for the image preview screen, each created once when the class
 * initializes. One draws the back drawable with a string resource as its description and the
 * theme's content color; the other renders ImagePreviewScreen with fixed sample arguments. Each
 * lambda forwards to a private static method that runs its body between optional trace start and
 * end calls when shouldExecute returns true, and otherwise calls skipToGroupEnd.
 * getBackBarComposable hands out the back bar lambda.
 */
package app.imagepick.ui;

import androidx.compose.ui.graphics.painter.c_2;

import composeinternal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

import material.IconWidgets;
import material.Theme;

import app.resources.DrawableRes;
import app.resources.StringIds;

import resources.PainterResources;
import resources.StringResources;

import runtime.ComposeTracing;
import runtime.Composer;

import ui.Unit;

public final class ImagePreviewComposables {

    public static final ImagePreviewComposables instance = new ImagePreviewComposables();

    /**
     * The number passed here is the same one used as the trace event key in backBarContent.
     */
    private static Function2 backBarComposable =
            ComposableLambdaKt.composableLambdaInstance(
                    2117542074,
                    false,
                    (Function2) (composer, param2) ->
                            backBarContent((Composer) composer, (Integer) param2)
            );

    private static Function2 dancingBabyComposable =
            ComposableLambdaKt.composableLambdaInstance(
                    -1881044781,
                    false,
                    (Function2) (composer, param2) ->
                            dancingBabyContent((Composer) composer, (Integer) param2)
            );

    private static final Unit backBarContent(Composer composer, int changed) {
        // The first argument is false only when the low two bits of changed equal 2, e.g. changed
        // 2 or 6 gives false while 0, 1 or 3 gives true; changed & 1 is the second argument.
        boolean skipping =
                composer.shouldExecute(
                        (changed & 3) != 2,
                        changed & 1
                );

        if (skipping) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(
                        2117542074,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.video_clip.pick_image.ComposableSingletons$ImagePreviewScreenKt.lambda$2117542074.<anonymous> (ImagePreviewScreen.kt:139)"
                );
            }

            // Painter, description and color are looked up through the composer on every run of
            // the body, not cached in fields.
            c_2 painter =
                    PainterResources.painterResource(
                            DrawableRes.ic_back,
                            composer,
                            0
                    );

            String contentDesc =
                    StringResources.stringResource(
                            StringIds.back,
                            composer,
                            0
                    );

            long textColor =
                    Theme.INSTANCE.colorScheme(composer, Theme.STABLE).contentColor();

            IconWidgets.icon(
                    painter,
                    contentDesc,
                    null,
                    textColor,
                    composer,
                    0,
                    4
            );

            // Tracing state is checked again rather than reused from the start call, so the end
            // call only happens while tracing is still in progress.
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    private static final Unit dancingBabyContent(Composer composer, int changed) {
        boolean skipping =
                composer.shouldExecute(
                        (changed & 3) != 2,
                        changed & 1
                );

        if (skipping) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(
                        -1881044781,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.video_clip.pick_image.ComposableSingletons$ImagePreviewScreenKt.lambda$-1881044781.<anonymous> (ImagePreviewScreen.kt:185)"
                );
            }

            // All arguments are literals or null, so this preview draws the same output whatever
            // the app's state.
            ImagePreviewScreenKt.ImagePreviewScreen(
                    "",
                    "Dancing Baby",
                    "1500",
                    null,
                    null,
                    null,
                    null,
                    composer,
                    6 | 48 | 384,
                    120
            );

            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    public final Function2 getBackBarComposable() {
        return backBarComposable;
    }
}

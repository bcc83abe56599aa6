package ui.paywall.screens;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Modifier;

import com.zenmevia.aimusic.ui.paywall.token.TokenPlan;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.graphics.Color;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class ComposableSingletons$PaywallCoinScreenKt {
    public static final ComposableSingletons$PaywallCoinScreenKt INSTANCE = new ComposableSingletons$PaywallCoinScreenKt();
    /**
     * The key 642797626 also appears in the trace call inside backdropCoinScreen; keep the two
     * equal.
     */
    private static Function2 backdropContent = ComposableLambdaKt.composableLambdaInstance(642797626, false, (Function2) (new Function2() {
        @Override
        public final Object invoke(Object composer, Object changed) {
            return backdropCoinScreen((Composer) composer, ((Integer) changed).intValue());
        }
    }));
    /**
     * The key -1247601887 matches the trace call in silverPlanContent.
     */
    private static Function2 silverPlanButtonContent = ComposableLambdaKt.composableLambdaInstance(-1247601887, false, new Function2() {
        @Override
        public final Object invoke(Object composer, Object changed) {
            return silverPlanContent((Composer) composer, ((Integer) changed).intValue());
        }
    });

    private static final Unit backdropCoinScreen(Composer composer, int changed) {
        // The first argument is false only when the low two bits of changed equal 2; for example,
        // changed 2 gives false, while 0 or 3 give true. When o returns false, the body is skipped
        // and L is called instead.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(642797626, changed, -1, "com.zenmevia.aimusic.ui.paywall.screens.ComposableSingletons$PaywallCoinScreenKt.lambda$642797626.<anonymous> (PaywallCoinScreen.kt:597)");
            }
            // Size comes from ButtonTokens.getDotSize(), so changing dotSize resizes this box.
            Modifier modifier = SizeKt.i(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), ButtonTokens.INSTANCE.getDotSize());
            androidx.compose.foundation.layout.BoxKt.Box(BackgroundKt.d(modifier, Color.n(Color.Companion.d(), 0.3f, 0.0f, 0.0f, 0.0f, 14, null), null, 2, null), composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit silverPlanContent(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1247601887, changed, -1, "com.zenmevia.aimusic.ui.paywall.screens.ComposableSingletons$PaywallCoinScreenKt.lambda$-1247601887.<anonymous> (PaywallCoinScreen.kt:740)");
            }
            TokenPlan selectedPlan = TokenPlan.SILVER;
            // The click action is created and stored only while the slot still holds the n_2.a.a()
            // marker. Later recompositions reuse the same Function0 instance.
            Object rememberedAction = composer.rememberedValue();
            if (rememberedAction == Composer.Companion.getEmpty()) {
                rememberedAction = (Function0) new Function0() {
                    @Override
                    public final Object invoke() {
                        return ComposableSingletons$PaywallCoinScreenKt.emptyClickAction();
                    }
                };
                composer.updateRememberedValue(rememberedAction);
            }
            // All arguments are fixed: amounts 2300, 1500 and 800, the SILVER plan, and an action
            // that does nothing.
            PaywallCoinScreenKt.creditInfoScreen(true, false, 2300, 1500, 800, "asdad", selectedPlan, (Function0) rememberedAction, true, composer, 115043718, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit emptyClickAction() {
        return Unit.INSTANCE;
    }

    /**
     * Only backdropContent has a getter.
     */
    public final Function2 getBackdropContent() {
        return backdropContent;
    }
}

/*
 * Holds two static Function2 values, each built once by i_2.c from a numeric key and an anonymous
 * Function2 that casts its arguments to n_2 and int and forwards them to a private static method.
 * backdropContent builds a Modifier from ButtonTokens.getDotSize() and hands it to
 * androidx.compose.foundation.layout.d_2.a. silverPlanButtonContent calls
 * PaywallCoinScreenKt.creditInfoScreen with fixed values and the SILVER plan. Only backdropContent
 * has a getter here.
 */
package ui.paywall.screens;

import androidx.compose.foundation.b_2;
import androidx.compose.foundation.layout.r_2;
import androidx.compose.ui.Modifier;

import com.zenmevia.aimusic.ui.paywall.token.TokenPlan;

import g1.i_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import s1.q1_2;

import ui.n0_2;

import y0.n_2;
import y0.x_2;

public final class ComposableSingletons$PaywallCoinScreenKt {
    public static final ComposableSingletons$PaywallCoinScreenKt INSTANCE = new ComposableSingletons$PaywallCoinScreenKt();
    /**
     * The key 642797626 matches the number passed to x_2.U in backdropCoinScreen, and -1247601887
     * likewise pairs with silverPlanContent.
     */
    private static Function2 backdropContent = i_2.c(642797626, false, (Function2) (new Function2() {
        @Override
        public final Object invoke(Object composer, Object changed) {
            return backdropCoinScreen((n_2) composer, ((Integer) changed).intValue());
        }
    }));
    private static Function2 silverPlanButtonContent = i_2.c(-1247601887, false, new Function2() {
        @Override
        public final Object invoke(Object composer, Object changed) {
            return silverPlanContent((n_2) composer, ((Integer) changed).intValue());
        }
    });

    private static final n0_2 backdropCoinScreen(n_2 composer, int changed) {
        // Both methods branch the same way: composer.o receives whether changed & 3 differs from
        // 2, plus the low bit. For changed = 2 that is (false, 0), and for changed = 3 it is
        // (true, 1). The body runs only when o returns true; otherwise composer.L() is called.
        if (composer.o((changed & 3) != 2, changed & 1)) {
            if (x_2.L()) {
                x_2.U(642797626, changed, -1, "com.zenmevia.aimusic.ui.paywall.screens.ComposableSingletons$PaywallCoinScreenKt.lambda$642797626.<anonymous> (PaywallCoinScreen.kt:597)");
            }
            Modifier modifier = r_2.i(r_2.h(Modifier.a_5, 0.0f, 1, null), ButtonTokens.INSTANCE.getDotSize());
            androidx.compose.foundation.layout.d_2.a(b_2.d(modifier, q1_2.n(q1_2.b.d(), 0.3f, 0.0f, 0.0f, 0.0f, 14, null), null, 2, null), composer, 6);
            if (x_2.L()) {
                x_2.T();
            }
        } else {
            composer.L();
        }
        return n0_2.a;
    }

    private static final n0_2 silverPlanContent(n_2 composer, int changed) {
        if (composer.o((changed & 3) != 2, changed & 1)) {
            if (x_2.L()) {
                x_2.U(-1247601887, changed, -1, "com.zenmevia.aimusic.ui.paywall.screens.ComposableSingletons$PaywallCoinScreenKt.lambda$-1247601887.<anonymous> (PaywallCoinScreen.kt:740)");
            }
            TokenPlan selectedPlan = TokenPlan.SILVER;
            // composer.C() is compared with n_2.a.a(). Only when they match is a new Function0
            // built and passed to composer.s; otherwise the value from C() is used as the click
            // action.
            Object rememberedAction = composer.C();
            if (rememberedAction == n_2.a.a()) {
                rememberedAction = (Function0) new Function0() {
                    @Override
                    public final Object invoke() {
                        return ComposableSingletons$PaywallCoinScreenKt.emptyClickAction();
                    }
                };
                composer.s(rememberedAction);
            }
            PaywallCoinScreenKt.creditInfoScreen(true, false, 2300, 1500, 800, "asdad", selectedPlan, (Function0) rememberedAction, true, composer, 115043718, 2);
            if (x_2.L()) {
                x_2.T();
            }
        } else {
            composer.L();
        }
        return n0_2.a;
    }

    private static final n0_2 emptyClickAction() {
        return n0_2.a;
    }

    public final Function2 getBackdropContent() {
        return backdropContent;
    }
}

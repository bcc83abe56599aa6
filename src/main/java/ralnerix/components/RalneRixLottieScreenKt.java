package ralnerix.components;

import androidx.compose.ui.Modifier;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.compose.AnimateLottieCompositionAsStateKt;
import com.airbnb.lottie.compose.LottieAnimationKt;
import com.airbnb.lottie.compose.LottieAnimationState;
import com.airbnb.lottie.compose.LottieCompositionResult;
import com.airbnb.lottie.compose.LottieCompositionSpec;
import com.airbnb.lottie.compose.RememberLottieCompositionKt;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import kotlin.Unit;

public abstract class RalneRixLottieScreenKt {
    /**
     * Bit 0 of $default set means modifier was omitted and Modifier.Companion is used; $changed
     * carries per-argument change bits.
     */
    public static final void LottieAnimationScreen(Modifier modifier, int animationRes, Composer $composer, int $changed, int $default) {
        Modifier modifier2;
        Modifier modifier3;
        Composer $composer2 = $composer.startRestartGroup(1781460343);
        int $dirty = $changed;
        int i3 = $default & 1;
        // An omitted modifier is marked static (6), so it is never compared.
        if (i3 != 0) {
            $dirty |= 6;
            modifier2 = modifier;
        } else if (($changed & 6) == 0) {
            modifier2 = modifier;
            $dirty |= $composer2.changed(modifier2) ? 4 : 2;
        } else {
            modifier2 = modifier;
        }
        // animationRes uses bits 4–5: 32 means changed, 16 means same.
        if (($changed & 48) == 0) {
            $dirty |= $composer2.changed(animationRes) ? 32 : 16;
        }
        // Skips the body only when both arguments are unchanged, unless recomposition is forced.
        if ($composer2.shouldExecute(($dirty & 19) != 18, $dirty & 1)) {
            Modifier modifier4 = i3 != 0 ? Modifier.Companion : modifier2;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1781460343, $dirty, -1, "com.zenmevia.aimusic.ui.ralnerix.components.LottieAnimationScreen (LottieAnimationScreen.kt:16)");
            }
            // The composition loads from the raw resource and is null until loaded.
            LottieCompositionResult composition = RememberLottieCompositionKt.rememberLottieComposition(LottieCompositionSpec.RawRes.box_impl(LottieCompositionSpec.RawRes.constructor_impl(animationRes)), null, null, null, null, null, $composer2, 0, 62);
            // Integer.MAX_VALUE iterations makes the animation effectively loop forever.
            LottieAnimationState progress = AnimateLottieCompositionAsStateKt.animateLottieCompositionAsState(RalneRixLottieScreenKt.compositionOf(composition), false, false, false, null, 0.0f, Integer.MAX_VALUE, null, false, false, $composer2, 1572864, 958);
            LottieComposition compositionOf = RalneRixLottieScreenKt.compositionOf(composition);
            boolean invalid = $composer2.changed(progress);
            Object rememberedValue = $composer2.rememberedValue();
            // The lambda is rebuilt only when the progress state object changes; the frame value
            // is read lazily inside it.
            if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = (Function0) () -> {
                    return RalneRixLottieScreenKt.readStateValue(progress);
                };
                $composer2.updateRememberedValue(rememberedValue);
            }
            modifier3 = modifier4;
            // Shifting by 6 moves the modifier bits 1–3 to bits 7–9, the slot of LottieAnimation's
            // third argument.
            LottieAnimationKt.LottieAnimation(compositionOf, (Function0) rememberedValue, modifier4, false, false, false, false, null, false, null, null, null, false, false, null, null, false, $composer2, ($dirty << 6) & 896, 0, 131064);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer2.skipToGroupEnd();
            // When skipped, the caller's modifier is kept for the restart lambda.
            modifier3 = modifier2;
        }
        Modifier modifier5 = modifier3;
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            // On restart, recomposes with the same arguments; renderLottieScreen sets bit 0 to
            // force it.
            endRestartGroup.updateScope((i4, i5) -> {
                return RalneRixLottieScreenKt.renderLottieScreen(modifier5, animationRes, $changed, $default, (Composer) i4, (Integer) i5);
            });
        }
    }

    private static final LottieComposition compositionOf(LottieCompositionResult lottieCompositionResult) {
        // Null while the composition is still loading.
        return (LottieComposition) lottieCompositionResult.getValue();
    }

    private static final float readStateFloat(LottieAnimationState lottieAnimationState) {
        return ((Number) lottieAnimationState.getValue()).floatValue();
    }

    private static final float readStateValue(LottieAnimationState lottieAnimationState) {
        return RalneRixLottieScreenKt.readStateFloat(lottieAnimationState);
    }

    private static final Unit renderLottieScreen(Modifier modifier2, int $animationRes, int $changed, int $default, Composer $composer, int i) {
        LottieAnimationScreen(modifier2, $animationRes, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }
}

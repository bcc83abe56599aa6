package app.ui.general;

import o2.f_2;

import y0.Composer;
import y0.ComposerKt;

/**
 * A question and answer pair given as resource ids; the getters resolve them with the caller's
 * composer.
 */
public interface FaqItem {

    int getQuestionResId();

    int getAnswerResId();

    /**
     * Every V call is matched by P before return, and U is matched by T under the same
     * ComposerKt.L() check; keep both pairs intact.
     */
    default String getQuestion(Composer $composer, int $changed) {
        $composer.V(-880930695);
        if (ComposerKt.L()) {
            ComposerKt.U(-880930695, $changed, -1, "com.example.tuneapp.ui.general.FAQI.<get-question> (InfoModalSheet.kt:412)");
        }
        // The question id goes to f_2.a together with the same composer.
        String a = f_2.a(getQuestionResId(), $composer, 0);
        if (ComposerKt.L()) {
            ComposerKt.T();
        }
        $composer.P();
        return a;
    }

    default String getAnswer(Composer $composer, int $changed) {
        $composer.V(-426931383);
        if (ComposerKt.L()) {
            ComposerKt.U(-426931383, $changed, -1, "com.example.tuneapp.ui.general.FAQI.<get-answer> (InfoModalSheet.kt:415)");
        }
        String a = f_2.a(getAnswerResId(), $composer, 0);
        if (ComposerKt.L()) {
            ComposerKt.T();
        }
        $composer.P();
        return a;
    }
}

package app.ui.general;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

/**
 * A question and answer pair given as resource ids; the getters resolve them with the caller's
 * composer.
 */
public interface FaqItem {

    int getQuestionResId();

    int getAnswerResId();

    /**
     * Every startReplaceGroup call is matched by endReplaceGroup before return, and traceEventStart is matched by
     * traceEventEnd under the same ComposerKt.isTraceInProgress() check; keep both pairs intact.
     */
    default String getQuestion(Composer $composer, int $changed) {
        $composer.startReplaceGroup(-880930695);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-880930695, $changed, -1, "com.example.tuneapp.ui.general.FAQI.<get-question> (InfoModalSheet.kt:412)");
        }
        // The question id goes to StringResources_androidKt.stringResource together with the same composer.
        String text = StringResources_androidKt.stringResource(getQuestionResId(), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return text;
    }

    default String getAnswer(Composer $composer, int $changed) {
        $composer.startReplaceGroup(-426931383);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-426931383, $changed, -1, "com.example.tuneapp.ui.general.FAQI.<get-answer> (InfoModalSheet.kt:415)");
        }
        String text = StringResources_androidKt.stringResource(getAnswerResId(), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return text;
    }
}

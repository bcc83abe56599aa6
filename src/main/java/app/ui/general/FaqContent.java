package app.ui.general;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;

/**
 * Implementers supply only the two resource ids, and the defaults turn them into text during
 * composition.
 */
public interface FaqContent {
    public int getQuestionRes();

    public int getAnswerRes();

    // Resolves the question string resource within the current composition.
    default String getQuestion(Composer composer, int changed) {
        // Matched by the single endReplaceGroup call before return. The key differs from the one in getAnswer.
        composer.startReplaceGroup(-880930695);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-880930695, changed, -1, "com.zenmevia.aimusic.ui.general.FAQI.<get-question> (InfoModalSheet.kt:412)");
        }
        String text = StringResources_androidKt.stringResource(getQuestionRes(), composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return text;
    }

    // Resolves the answer string resource within the current composition.
    default String getAnswer(Composer composer, int changed) {
        // The argument changed is only forwarded to ComposerKt.traceEventStart. It does not affect the text returned.
        composer.startReplaceGroup(-426931383);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-426931383, changed, -1, "com.zenmevia.aimusic.ui.general.FAQI.<get-answer> (InfoModalSheet.kt:415)");
        }
        String text = StringResources_androidKt.stringResource(getAnswerRes(), composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return text;
    }
}

package app.ui.general;

import o2.f_2;

import y0.x_2;
import y0.n_2;

/**
 * Implementers supply only the two resource ids, and the defaults turn them into text during
 * composition.
 */
public interface FaqContent {
    public int getQuestionRes();

    public int getAnswerRes();

    // Resolves the question string resource within the current composition.
    default String getQuestion(n_2 composer, int changed) {
        // Matched by the single P call before return. The key differs from the one in getAnswer.
        composer.V(-880930695);
        if (x_2.L()) {
            x_2.U(-880930695, changed, -1, "com.zenmevia.aimusic.ui.general.FAQI.<get-question> (InfoModalSheet.kt:412)");
        }
        String text = f_2.a(getQuestionRes(), composer, 0);
        if (x_2.L()) {
            x_2.T();
        }
        composer.P();
        return text;
    }

    // Resolves the answer string resource within the current composition.
    default String getAnswer(n_2 composer, int i) {
        // The argument i is only forwarded to x_2.U. It does not affect the text returned.
        composer.V(-426931383);
        if (x_2.L()) {
            x_2.U(-426931383, i, -1, "com.zenmevia.aimusic.ui.general.FAQI.<get-answer> (InfoModalSheet.kt:415)");
        }
        String text = f_2.a(getAnswerRes(), composer, 0);
        if (x_2.L()) {
            x_2.T();
        }
        composer.P();
        return text;
    }
}

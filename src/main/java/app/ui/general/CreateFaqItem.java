/*
 * Holds the six FAQ entries for music creation, each a pair of string resource ids for a question
 * and its answer. Text comes from the FaqItem default getters, which read these ids through the
 * composer, and the overrides below just call them. getEntries gives the constants in declared
 * order.
 */
package app.ui.general;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import app.resources.StringIds;

import androidx.compose.runtime.Composer;

public enum CreateFaqItem implements FaqItem {
    FAQ1(StringIds.faq_create_q1, StringIds.faq_create_a1),
    FAQ2(StringIds.faq_create_q2, StringIds.faq_create_a2),
    FAQ3(StringIds.faq_create_q3, StringIds.faq_create_a3),
    FAQ4(StringIds.faq_create_q4, StringIds.faq_create_a4),
    FAQ5(StringIds.faq_create_q5, StringIds.faq_create_a5),
    FAQ6(StringIds.faq_create_q6, StringIds.faq_create_a6);

    /**
     * Filled once from values(), so FAQ1 is first and FAQ6 last.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int answerResId;
    private final int questionResId;

    @Override // app.ui.general.FaqItem
    public int getAnswerResId() {
        return this.answerResId;
    }

    @Override // app.ui.general.FaqItem
    public int getQuestionResId() {
        return this.questionResId;
    }

    @Override // app.ui.general.FaqItem
    public String getAnswer(Composer $composer, int $changed) {
        return FaqItem.super.getAnswer($composer, $changed);
    }

    @Override // app.ui.general.FaqItem
    public String getQuestion(Composer $composer, int $changed) {
        return FaqItem.super.getQuestion($composer, $changed);
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    /**
     * The first id is stored as the question and the second as the answer.
     */
    CreateFaqItem(int questionResId, int answerResId) {
        this.questionResId = questionResId;
        this.answerResId = answerResId;
    }
}

/*
 * Lists the six question-and-answer pairs of the cover FAQ as enum constants, each holding two
 * string resource ids. The FaqItem default methods turn those ids into text through the composer,
 * and the overrides here only forward to them. getEntries exposes the constants in declaration
 * order.
 */
package app.ui.general;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import app.resources.StringIds;

import androidx.compose.runtime.Composer;

public enum CoverFaqItem implements FaqItem {
    FAQ1(StringIds.faq_cover_q1, StringIds.faq_cover_a1),
    FAQ2(StringIds.faq_cover_q2, StringIds.faq_cover_a2),
    FAQ3(StringIds.faq_cover_q3, StringIds.faq_cover_a3),
    FAQ4(StringIds.faq_cover_q4, StringIds.faq_cover_a4),
    FAQ5(StringIds.faq_cover_q5, StringIds.faq_cover_a5),
    FAQ6(StringIds.faq_cover_q6, StringIds.faq_cover_a6);

    /**
     * Built once from values(), so it keeps the order FAQ1 to FAQ6.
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
     * Arguments come as question then answer, matching each constant's pair.
     */
    CoverFaqItem(int questionResId, int answerResId) {
        this.questionResId = questionResId;
        this.answerResId = answerResId;
    }
}

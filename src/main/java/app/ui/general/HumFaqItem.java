/*
 * Defines the six FAQ entries for humming, each storing a question string id and an answer string
 * id. The FaqItem defaults resolve those ids into text with the given composer, and the overrides
 * here pass straight through to them. getEntries exposes the constants in the order they are
 * declared.
 */
package app.ui.general;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import app.resources.StringIds;

import androidx.compose.runtime.Composer;

public enum HumFaqItem implements FaqItem {
    FAQ1(StringIds.faq_hum_q1, StringIds.faq_hum_a1),
    FAQ2(StringIds.faq_hum_q2, StringIds.faq_hum_a2),
    FAQ3(StringIds.faq_hum_q3, StringIds.faq_hum_a3),
    FAQ4(StringIds.faq_hum_q4, StringIds.faq_hum_a4),
    FAQ5(StringIds.faq_hum_q5, StringIds.faq_hum_a5),
    FAQ6(StringIds.faq_hum_q6, StringIds.faq_hum_a6);

    /**
     * Made once from values(), keeping FAQ1 through FAQ6 in order.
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
     * The question id comes first, then the answer id.
     */
    HumFaqItem(int questionResId, int answerResId) {
        this.questionResId = questionResId;
        this.answerResId = answerResId;
    }
}

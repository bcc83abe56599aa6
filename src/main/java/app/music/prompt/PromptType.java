/*
 * Lists three prompt kinds, each with a label string id and an explicit index. The indexes 0, 1
 * and 2 match the declared positions, so getIndex equals ordinal() for each constant; reordering
 * the constants breaks that match unless the indexes are updated too.
 */
package app.music.prompt;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PromptType {
    DESCRIBE(app.resources.StringIds.create_describe, 0),
    LYRICS(app.resources.StringIds.create_lyrics, 1),
    IMAGE(app.resources.StringIds.create_image, 2),
    ;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    private final int labelRes;
    // Position of this type among the prompt tabs
    private final int index;

    PromptType(int labelRes, int index) {
        this.labelRes = labelRes;
        this.index = index;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public final int getIndex() {
        return index;
    }

    public final int getLabelRes() {
        return labelRes;
    }
}

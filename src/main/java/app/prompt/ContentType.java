/*
 * Three content kinds, each pairing a string resource id with a numeric index.
 */
package app.prompt;

import app.resources.StringIds;

public enum ContentType {
    DESCRIBE(StringIds.create_describe, 0),
    LYRICS(StringIds.create_lyrics, 1),
    IMAGE(StringIds.create_image, 2);

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int resId;
    /**
     * Index values 0, 1 and 2 follow declaration order, so they currently equal ordinal();
     * reordering the constants would break that match.
     */
    private final int index;

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }

    private ContentType(int resId, int index) {
        this.resId = resId;
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getResId() {
        return this.resId;
    }
}

/*
 * Enumerates two scaling choices, FILL and FIT, in that declared order.
 */
package app.image.scale;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScaleType {
    FILL,
    FIT;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

/*
 * Enumerates three precision settings, EXACT, INEXACT and AUTOMATIC, in that declared order.
 */
package app.image.scale;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PrecisionMode {
    EXACT,
    INEXACT,
    AUTOMATIC;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

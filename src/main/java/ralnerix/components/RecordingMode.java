/*
 * Two recording modes, AUDIO and COVER, with their entries cached from values() in a private
 * field.
 */
package ralnerix.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RecordingMode {
    AUDIO,
    COVER;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}

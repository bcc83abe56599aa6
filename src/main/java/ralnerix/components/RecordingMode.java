package ralnerix.components;

import enums.EnumEntries;
import enums.EnumEntriesKt;

public enum RecordingMode {
    AUDIO,
    COVER;

    /**
     * Built once from values(), so entries keep declaration order.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}

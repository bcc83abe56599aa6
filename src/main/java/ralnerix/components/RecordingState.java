package ralnerix.components;

import enums.EnumEntries;
import enums.EnumEntriesKt;

enum RecordingState {
    IDLE,

    ELIGIBLE_PAUSED,

    RECORDING;

    /**
     * Built once from values(), so entries keep declaration order.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}

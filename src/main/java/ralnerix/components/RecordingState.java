/*
 * Package-private enum of three recording states, with entries cached from values() in a private
 * field.
 */
package ralnerix.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum RecordingState {
    IDLE,

    ELIGIBLE_PAUSED,

    RECORDING;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}

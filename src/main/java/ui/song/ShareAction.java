package ui.song;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Declaration order fixes each constant's ordinal and its place in the entries list.
 */
public enum ShareAction {
    AI_COVER,
    CREATE_VIDEO,
    SHARE;

    // All constants as an EnumEntries list
    private static final EnumEntries<ShareAction> shareAdapter =
            EnumEntriesKt.enumEntries(values());
}

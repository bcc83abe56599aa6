/*
 * Two-value enum, ToolOnly or FullAccess, with a cached kotlin EnumEntries list.
 */
package ui.paywall.screens;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum AccessLevel {
    ToolOnly,
    FullAccess;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

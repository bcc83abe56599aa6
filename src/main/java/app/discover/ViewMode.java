/*
 * Lists four display layouts, with a Kotlin EnumEntries view built from values().
 */
package app.discover;

import kotlin.enums.EnumEntriesKt;

public enum ViewMode {
    Carousel,
    Playlist,
    List,
    Grid;

    private static final kotlin.enums.EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

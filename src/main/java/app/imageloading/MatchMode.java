/*
 * Three match mode constants, plus a Kotlin EnumEntries list built from values().
 */
package app.imageloading;

public enum MatchMode {
    EXACT,
    INEXACT,
    AUTOMATIC;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}

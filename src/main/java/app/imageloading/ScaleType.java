/*
 * Two scale constants, FILL and FIT, with Kotlin EnumEntries built from values().
 */
package app.imageloading;

public enum ScaleType {
    FILL,
    FIT;
    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}

/*
 * Seven slots in declaration order: one upload entry, then six numbered photo positions.
 */
package app.imagepick.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PhotoSlot {
    UploadPhoto,
    PHOTO1,
    PHOTO2,
    PHOTO3,
    PHOTO4,
    PHOTO5,
    PHOTO6;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

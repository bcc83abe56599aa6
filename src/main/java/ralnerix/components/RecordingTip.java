/*
 * Lists three recording tips, each tying a drawable icon id to title and description string ids.
 * Getters expose the three ids, and getEntries returns every tip in declaration order.
 */
package ralnerix.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.zenmevia.aimusic.R;
import app.resources.StringIds;

public enum RecordingTip {
    TIPS_1(R.drawable.ic_recording_tip_1, StringIds.recording_tip_1_title, StringIds.recording_tip_1_desc),
    TIPS_2(R.drawable.ic_recording_tip_2, StringIds.recording_tip_2_title, StringIds.recording_tip_2_desc),
    TIPS_3(R.drawable.ic_recording_tip_3, StringIds.recording_tip_3_title, StringIds.recording_tip_3_desc);
    /**
     * Built from values() during class initialization, so it lists TIPS_1, TIPS_2 and TIPS_3 in
     * that order.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    RecordingTip(int iconRes, int titleRes, int descRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.descRes = descRes;
    }
    /**
     * These fields are assigned in the constructor above; Java allows a field to be declared after
     * the code that sets it.
     */
    private final int iconRes;
    private final int titleRes;
    private final int descRes;
    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    public final int getDescRes() {
        return descRes;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getTitleRes() {
        return titleRes;
    }
}

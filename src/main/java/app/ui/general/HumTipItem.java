/*
 * Lists the six humming tips, each holding a title string id, a description string id and a
 * drawable id that TipContent's default methods resolve inside a composition. Fields are final and
 * set only by the constructor, so a tip's resources never change after class load; getEntries
 * returns one list of all constants in declaration order.
 */
package app.ui.general;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import app.resources.StringIds;
import com.zenmevia.aimusic.R;

public enum HumTipItem implements TipContent {
    HumTip1(StringIds.tips_hum_length_title, StringIds.tips_hum_length_desc, R.drawable.ic_clock_24dp),
    HumTip2(StringIds.tips_hum_clean_title, StringIds.tips_hum_clean_desc, R.drawable.ic_mic_24dp),
    HumTip3(StringIds.tips_hum_simple_title, StringIds.tips_hum_simple_desc, R.drawable.ic_note_24dp),
    HumTip4(StringIds.tips_hum_audio_title, StringIds.tips_hum_audio_desc, R.drawable.ic_lock_24dp),
    HumTip5(StringIds.tips_hum_objectionable_title, StringIds.tips_hum_objectionable_desc, R.drawable.ic_ban_24dp),
    HumTip6(StringIds.tips_hum_harmful_title, StringIds.tips_hum_harmful_desc, R.drawable.ic_danger_24dp);

    private final int titleRes;
    private final int descRes;
    private final int iconRes;

    @Override
    public int getTitleRes() {
        return titleRes;
    }

    @Override
    public int getDescRes() {
        return descRes;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    HumTipItem(int titleRes, int descRes, int iconRes) {
        this.titleRes = titleRes;
        this.descRes = descRes;
        this.iconRes = iconRes;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Initialised after the constants, so values() already yields HumTip1 to HumTip6.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

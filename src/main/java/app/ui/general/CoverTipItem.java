/*
 * Lists the six cover tips, each binding a title string id, a description string id and a drawable
 * id. The getters expose these ids so the TipContent default methods can resolve them to text and
 * a painter inside a composition. getEntries returns one list of all constants in declaration
 * order, built once.
 */
package app.ui.general;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import app.resources.StringIds;
import com.zenmevia.aimusic.R;

public enum CoverTipItem implements TipContent {
    CoverTip1(StringIds.tips_cover_use_your_title, StringIds.tips_cover_use_your_desc, R.drawable.ic_lock_24dp),
    CoverTip2(StringIds.tips_cover_length_title, StringIds.tips_cover_length_desc, R.drawable.ic_clock_24dp),
    CoverTip3(StringIds.tips_cover_clear_vocals_title, StringIds.tips_cover_clear_vocals_desc, R.drawable.ic_mic_24dp),
    CoverTip4(StringIds.tips_cover_objectionable_title, StringIds.tips_cover_objectionable_desc, R.drawable.ic_ban_24dp),
    CoverTip5(StringIds.tips_cover_harmful_title, StringIds.tips_cover_harmful_desc, R.drawable.ic_danger_24dp),
    CoverTip6(StringIds.tips_cover_try_title, StringIds.tips_cover_try_desc, R.drawable.ic_again_24dp);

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

    CoverTipItem(int titleRes, int descRes, int iconRes) {
        this.titleRes = titleRes;
        this.descRes = descRes;
        this.iconRes = iconRes;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Declared after the constants, so when it is initialised values() already holds all six.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

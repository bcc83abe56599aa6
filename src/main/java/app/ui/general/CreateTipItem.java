/*
 * Lists the six music-creation tips, each pairing a title and a description string id with a
 * drawable id. Through TipContent's default getTitle, getDescription and getIconPainter, these ids
 * become text and a painter during composition. getEntries hands out one list of the constants,
 * fixed at class load in declaration order.
 */
package app.ui.general;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import app.resources.StringIds;
import com.zenmevia.aimusic.R;

public enum CreateTipItem implements TipContent {
    CreateTip1(StringIds.tips_create_music_fill_fields_title, StringIds.tips_create_music_fill_fields_desc, R.drawable.ic_write_24dp),
    CreateTip2(StringIds.tips_create_music_pick_style_title, StringIds.tips_create_music_pick_style_desc, R.drawable.ic_art_24dp),
    CreateTip3(StringIds.tips_create_music_keep_limits_title, StringIds.tips_create_music_keep_limits_desc, R.drawable.ic_letters_24dp),
    CreateTip4(StringIds.tips_create_music_be_clear_title, StringIds.tips_create_music_be_clear_desc, R.drawable.ic_dart_24dp),
    CreateTip5(StringIds.tips_create_music_mix_title, StringIds.tips_create_music_mix_desc, R.drawable.ic_puzzle_24dp),
    /**
     * ic_ban_24dp is shared with CoverTip4 and HumTip5, so changing that drawable changes all
     * three tips.
     */
    CreateTip6(StringIds.tips_create_music_rules_title, StringIds.tips_create_music_rules_desc, R.drawable.ic_ban_24dp);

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

    CreateTipItem(int titleRes, int descRes, int iconRes) {
        this.titleRes = titleRes;
        this.descRes = descRes;
        this.iconRes = iconRes;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Runs after all six constants exist, so values() is complete.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

/*
 * Holds the six tips shown for music creation. Each constant carries a title string id, a
 * description string id and a drawable icon id. The text and icon getters defer to the TipItem
 * defaults, which look the ids up through the composer inside their own replace groups. getEntries
 * lists the constants from CreateTip1 to CreateTip6.
 */
package app.ui.general;

import androidx.compose.ui.graphics.painter.Painter;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.zenmevia.aimusic.R;
import app.resources.StringIds;

import androidx.compose.runtime.Composer;

public enum CreateTip implements TipItem {
    CreateTip1(StringIds.tips_create_music_fill_fields_title, StringIds.tips_create_music_fill_fields_desc, R.drawable.ic_write_24dp),
    CreateTip2(StringIds.tips_create_music_pick_style_title, StringIds.tips_create_music_pick_style_desc, R.drawable.ic_art_24dp),
    CreateTip3(StringIds.tips_create_music_keep_limits_title, StringIds.tips_create_music_keep_limits_desc, R.drawable.ic_letters_24dp),
    CreateTip4(StringIds.tips_create_music_be_clear_title, StringIds.tips_create_music_be_clear_desc, R.drawable.ic_dart_24dp),
    CreateTip5(StringIds.tips_create_music_mix_title, StringIds.tips_create_music_mix_desc, R.drawable.ic_puzzle_24dp),
    CreateTip6(StringIds.tips_create_music_rules_title, StringIds.tips_create_music_rules_desc, R.drawable.ic_ban_24dp);

    /**
     * Computed once from values() and returned as the same list by every getEntries call.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int descriptionResId;
    private final int iconResId;
    private final int titleResId;

    @Override // app.ui.general.TipItem
    public int getDescriptionResId() {
        return this.descriptionResId;
    }

    @Override // app.ui.general.TipItem
    public int getIconResId() {
        return this.iconResId;
    }

    @Override // app.ui.general.TipItem
    public int getTitleResId() {
        return this.titleResId;
    }

    /**
     * Needs a drawable id in iconResId, since the default passes it to painterResource. CreateTip6
     * shares its ban icon with CoverTip4 and HumTip5.
     */
    @Override // app.ui.general.TipItem
    public Painter getIconPainter(Composer $composer, int $changed) {
        return TipItem.super.getIconPainter($composer, $changed);
    }

    @Override // app.ui.general.TipItem
    public String getDescription(Composer $composer, int $changed) {
        return TipItem.super.getDescription($composer, $changed);
    }

    @Override // app.ui.general.TipItem
    public String getTitle(Composer $composer, int $changed) {
        return TipItem.super.getTitle($composer, $changed);
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    /**
     * The three ids are taken as title, description, icon, the same order as in each constant.
     */
    CreateTip(int titleResId, int descriptionResId, int iconResId) {
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.iconResId = iconResId;
    }
}

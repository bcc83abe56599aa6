/*
 * Defines six tips for the humming screen; each constant stores a title string id, a description
 * string id and an icon drawable id. Text and icon lookups go through the TipItem defaults, which
 * read these ids with the supplied composer, and the overrides only forward to them. getEntries
 * returns the constants in order, HumTip1 first.
 */
package app.ui.general;

import androidx.compose.ui.graphics.painter.Painter;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.zenmevia.aimusic.R;
import app.resources.StringIds;

import androidx.compose.runtime.Composer;

public enum HumTip implements TipItem {
    HumTip1(StringIds.tips_hum_length_title, StringIds.tips_hum_length_desc, R.drawable.ic_clock_24dp),
    HumTip2(StringIds.tips_hum_clean_title, StringIds.tips_hum_clean_desc, R.drawable.ic_mic_24dp),
    HumTip3(StringIds.tips_hum_simple_title, StringIds.tips_hum_simple_desc, R.drawable.ic_note_24dp),
    HumTip4(StringIds.tips_hum_audio_title, StringIds.tips_hum_audio_desc, R.drawable.ic_lock_24dp),
    HumTip5(StringIds.tips_hum_objectionable_title, StringIds.tips_hum_objectionable_desc, R.drawable.ic_ban_24dp),
    HumTip6(StringIds.tips_hum_harmful_title, StringIds.tips_hum_harmful_desc, R.drawable.ic_danger_24dp);

    /**
     * Built once from values() and shared by every getEntries call.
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
     * The icon id must name a drawable, because the default hands it to painterResource. HumTip1
     * reuses the clock icon that CoverTip2 also uses.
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
     * Stores the ids in the order title, description, icon, as written in each constant.
     */
    HumTip(int titleResId, int descriptionResId, int iconResId) {
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.iconResId = iconResId;
    }
}

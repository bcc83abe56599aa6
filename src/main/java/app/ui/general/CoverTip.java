/*
 * Lists six tips for the cover screen, each pairing a title string id, a description string id and
 * a drawable icon id. The TipItem default getters resolve those ids through the composer: title
 * and description become strings and the icon becomes a Painter. The overrides here only forward
 * to them. getEntries returns the constants in declaration order, CoverTip1 through CoverTip6.
 */
package app.ui.general;

import androidx.compose.ui.graphics.painter.Painter;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.zenmevia.aimusic.R;
import app.resources.StringIds;

import androidx.compose.runtime.Composer;

public enum CoverTip implements TipItem {
    CoverTip1(StringIds.tips_cover_use_your_title, StringIds.tips_cover_use_your_desc, R.drawable.ic_lock_24dp),
    CoverTip2(StringIds.tips_cover_length_title, StringIds.tips_cover_length_desc, R.drawable.ic_clock_24dp),
    CoverTip3(StringIds.tips_cover_clear_vocals_title, StringIds.tips_cover_clear_vocals_desc, R.drawable.ic_mic_24dp),
    CoverTip4(StringIds.tips_cover_objectionable_title, StringIds.tips_cover_objectionable_desc, R.drawable.ic_ban_24dp),
    CoverTip5(StringIds.tips_cover_harmful_title, StringIds.tips_cover_harmful_desc, R.drawable.ic_danger_24dp),
    CoverTip6(StringIds.tips_cover_try_title, StringIds.tips_cover_try_desc, R.drawable.ic_again_24dp);

    /**
     * Created once from values() when the enum loads, so every getEntries call returns this same
     * list.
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
     * Resolves iconResId rather than a string id, so that id must name a drawable resource.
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
     * Arguments run title, description, icon, the order written in each constant.
     */
    CoverTip(int titleResId, int descriptionResId, int iconResId) {
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.iconResId = iconResId;
    }
}

/*
 * Defines three trial perks, each holding a drawable id plus title and description string ids,
 * exposed through getters and getEntries.
 */
package ui.paywall.screens;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.zenmevia.aimusic.R;
import app.resources.StringIds;

public enum TrialPerk {
    FREE_TRIALS(R.drawable.free_trial_ic_starts, StringIds.free_trial_starts, StringIds.free_trial_starts_desc),
    SILVER_PLAN_ACTIVATES(R.drawable.free_trial_ic_silver, StringIds.free_trial_silver_plan_activates, StringIds.free_trial_silver_plan_activates_desc),
    WEEKLY_TOKEN_REFRESH(R.drawable.free_trial_ic_weekly_refresh, StringIds.free_trial_weekly_token_refresh, StringIds.free_trial_weekly_token_refresh_desc);

    /**
     * Built once from values(), so getEntries lists the constants in declaration order:
     * FREE_TRIALS, SILVER_PLAN_ACTIVATES, WEEKLY_TOKEN_REFRESH.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int descriptionRes;
    private final int iconRes;
    private final int titleRes;

    /**
     * Arguments come in icon, title, description order, unlike the field order above; a new
     * constant must follow this order or its resource ids end up swapped.
     */
    TrialPerk(int iconRes, int titleRes, int descriptionRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getDescriptionRes() {
        return this.descriptionRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }
}

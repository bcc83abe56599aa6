/*
 * Lists paywall entries as enum constants, each with a lookup key, drawable and string resource
 * IDs, token counts and a tier number. The companion picks the plans shown as featured and maps
 * plans to the string IDs of their feature bullets.
 */
package com.zenmevia.aimusic.ui.paywall.token

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zenmevia.aimusic.R
import app.resources.StringIds

/**
 * Any of iconRes, tokenAmount or bonusTokens left out defaults to -1, so readers must handle -1 as
 * well as real IDs and counts.
 */
enum class TokenPlan(
    val key: String,
    @DrawableRes val iconRes: Int = -1,
    @StringRes val titleRes: Int,
    val tokenAmount: Int = -1,
    val bonusTokens: Int = -1,
    val tier: Int
) {

    PREMIUM(key="premium", titleRes = StringIds.premium, tier = 1),

    SILVER(key = "silver", iconRes = R.drawable.ic_silver,
        titleRes = StringIds.silver, tokenAmount = 3000, tier = 3),

    /**
     * Declared after SILVER yet given a lower tier (2 vs 3), so ordinal does not follow tier;
     * compare plans by tier.
     */
    SILVER_TRIAL(key = "silver-trial", iconRes = R.drawable.ic_silver,
        titleRes = StringIds.silver_trial, tokenAmount = 1000, tier = 2),

    GOLD(key = "gold", iconRes = R.drawable.ic_gold,
        titleRes = StringIds.gold, tokenAmount = 4000, bonusTokens = 1000, tier = 4),

    PLATINUM(key = "platinum", iconRes = R.drawable.ic_platinum,
        titleRes = StringIds.platinum, tokenAmount = 6000, bonusTokens = 3000, tier = 5),

    VIP(key = "vip", iconRes = R.drawable.ic_vip,
        titleRes = StringIds.vip, tokenAmount = Int.MAX_VALUE, bonusTokens = -1, tier = 6),


    /**
     * These entries share tier -1, below every plan; TOKEN_PACKS uses 0.
     */
    TRIM_SONG(key = "trim_song", titleRes = StringIds.trim_song, tier = -1),

    LYRIC_GENERATOR(key = "lyric_generator", titleRes = StringIds.lyric_generator, tier = -1),

    CONVERT_FORMAT(key = "convert_format", titleRes = StringIds.convert_format, tier = -1),

    ADJUST_SPEED(key = "adjust_speed", titleRes = StringIds.adjust_speed, tier = -1),

    TOKEN_PACKS(key = "tokenpacks", titleRes = StringIds.token_packs, tier = 0),

    ;

    companion object {

        /**
         * Omits SILVER_TRIAL and every tier -1 and 0 entry; order follows tier ascending.
         */
        val featuredPlans = listOf(PREMIUM, SILVER, GOLD, PLATINUM, VIP)

        /**
         * Callers outside the enum must bring this into scope from the companion. SILVER, GOLD,
         * PLATINUM and VIP get four IDs, with PLATINUM and VIP identical; every other entry,
         * PREMIUM included, gets an empty list.
         */
        fun TokenPlan.getFeatures(): List<Int> = when (this) {
            SILVER -> listOf(
                StringIds.auto_renewable_feature, StringIds.tokens_reset_weekly,
                StringIds.unlock_more_tokens_anytime, StringIds.best_for_casual_use
            )

            GOLD -> listOf(
                StringIds.auto_renewable_feature, StringIds.tokens_reset_weekly,
                StringIds.unlock_more_tokens_anytime, StringIds.best_for_active_creators
            )

            PLATINUM -> listOf(
                StringIds.auto_renewable_feature, StringIds.tokens_reset_weekly,
                StringIds.unlock_more_tokens_anytime, StringIds.best_for_pro_creators
            )

            VIP -> listOf(
                StringIds.auto_renewable_feature, StringIds.tokens_reset_weekly,
                StringIds.unlock_more_tokens_anytime, StringIds.best_for_pro_creators
            )

            else -> emptyList()
        }
    }
}

/*
 * Pairs each paywall benefit with an icon resource and a title string id, and groups the benefits
 * into fixed lists, one per plan. Every list holds four entries and starts with OffWithTokens.
 * Every list except voicePlanBenefits ends with CreateShareEarn.
 */
package paywall

import app.resources.StringIds
import com.zenmevia.aimusic.R

/**
 * iconRes is a drawable resource id and titleRes is a string id, so both are plain Ints that are
 * checked only when the resources are resolved.
 */
enum class PaywallBenefit(val iconRes: Int, val titleRes: Int) {
    OffWithTokens(R.drawable.ic_paywall_percent_off, StringIds.create_without_limits_1),
    GenerateMusicVideo(R.drawable.ic_paywall_generate_music_video, StringIds.create_without_limits_2),
    TurnHumsSongs(R.drawable.ic_paywall_turn_hums_songs, StringIds.create_without_limits_3),
    CreateAICovers(R.drawable.ic_paywall_create_cover, StringIds.create_without_limits_4),
    /**
     * CreateSongsInstantly, MultipleMusicStyles and AIVisualScenes use the same icon, so the icon
     * alone does not tell these benefits apart.
     */
    CreateSongsInstantly(R.drawable.paywall_ic_unlimited, StringIds.create_without_limits_5),
    CreateShareEarn(R.drawable.ic_paywall_create_share_earn, StringIds.create_without_limits_7),
    MultipleMusicStyles(R.drawable.paywall_ic_unlimited, StringIds.create_without_limits_8),
    MultipleVoiceStyles(R.drawable.ic_paywall_multiple_voice_style, StringIds.create_without_limits_9),
    AIVisualScenes(R.drawable.paywall_ic_unlimited, StringIds.create_without_limits_10),
    UnlimitedMusicStyles(R.drawable.paywall_ic_high_quality, StringIds.unlimited_music_styles);

    /**
     * Each list is built once, when the companion object is first used, and every caller reads
     * that same read-only instance.
     */
    companion object {
        val voicePlanBenefits = listOf(
            OffWithTokens,
            GenerateMusicVideo,
            TurnHumsSongs,
            CreateAICovers
        )

        val proPlanBenefits = listOf(
            OffWithTokens,
            CreateSongsInstantly,
            UnlimitedMusicStyles,
            CreateShareEarn
        )

        val basicPlanBenefits = listOf(
            OffWithTokens,
            TurnHumsSongs,
            MultipleMusicStyles,
            CreateShareEarn
        )

        val musicPlanBenefits = listOf(
            OffWithTokens,
            CreateAICovers,
            MultipleVoiceStyles,
            CreateShareEarn
        )

        val visualPlanBenefits = listOf(
            OffWithTokens,
            GenerateMusicVideo,
            AIVisualScenes,
            CreateShareEarn
        )
    }
}

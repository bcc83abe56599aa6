/*
 * Pairs each paywall perk with a drawable id and a string id, and groups the perks into five fixed
 * four-item tier lists in the companion. All five lists start with OffWithTokens, tiers two to
 * five end with CreateShareEarn, and one perk may sit in several tiers.
 */
package ui.paywall.screens

import com.zenmevia.aimusic.R
import app.resources.StringIds

/** Studio paywall perk items */
enum class PaywallPerk(
    val iconRes: Int,
    val titleRes: Int,
){
    OffWithTokens(
        iconRes = R.drawable.ic_paywall_percent_off,
        titleRes = StringIds.create_without_limits_1
    ),
    GenerateMusicVideo(
        iconRes = R.drawable.ic_paywall_generate_music_video,
        titleRes = StringIds.create_without_limits_2
    ),
    TurnHumsSongs(
        iconRes = R.drawable.ic_paywall_turn_hums_songs,
        titleRes = StringIds.create_without_limits_3
    ),
    CreateAICovers(
        iconRes = R.drawable.ic_paywall_create_cover,
        titleRes = StringIds.create_without_limits_4
    ),
    /**
     * CreateSongsInstantly, MultipleMusicStyles and AIVisualScenes share paywall_ic_unlimited, so
     * the icon alone does not tell these entries apart.
     */
    CreateSongsInstantly(
        iconRes = R.drawable.paywall_ic_unlimited,
        titleRes = StringIds.create_without_limits_5
    ),
    CreateShareEarn(
        iconRes = R.drawable.ic_paywall_create_share_earn,
        titleRes = StringIds.create_without_limits_7
    ),
    MultipleMusicStyles(
        iconRes = R.drawable.paywall_ic_unlimited,
        titleRes = StringIds.create_without_limits_8
    ),
    MultipleVoiceStyles(
        iconRes = R.drawable.ic_paywall_multiple_voice_style,
        titleRes = StringIds.create_without_limits_9
    ),
    AIVisualScenes(
        iconRes = R.drawable.paywall_ic_unlimited,
        titleRes = StringIds.create_without_limits_10
    ),
    /**
     * The only entry whose title is not a create_without_limits string; as the last entry it has
     * the highest ordinal.
     */
    UnlimitedMusicStyles(
        iconRes = R.drawable.paywall_ic_high_quality,
        titleRes = StringIds.unlimited_music_styles
    );

    /**
     * The lists are built once when the companion initializes and are read-only; they hold the
     * enum constants themselves, not copies.
     */
    companion object {
        val tierOnePerks: List<PaywallPerk> = listOf(
            OffWithTokens,
            GenerateMusicVideo,
            TurnHumsSongs,
            CreateAICovers
        )

        val tierTwoPerks: List<PaywallPerk> = listOf(
            OffWithTokens,
            CreateSongsInstantly,
            UnlimitedMusicStyles,
            CreateShareEarn
        )

        val tierThreePerks: List<PaywallPerk> = listOf(
            OffWithTokens,
            TurnHumsSongs,
            MultipleMusicStyles,
            CreateShareEarn
        )

        val tierFourPerks: List<PaywallPerk> = listOf(
            OffWithTokens,
            CreateAICovers,
            MultipleVoiceStyles,
            CreateShareEarn
        )

        val tierFiveVideoPerks: List<PaywallPerk> = listOf(
            OffWithTokens,
            GenerateMusicVideo,
            AIVisualScenes,
            CreateShareEarn
        )
    }
}

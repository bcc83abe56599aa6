/*
 * Lists fixed song-idea presets, each pairing a title string resource, an English prompt text and
 * a drawable icon with a premium flag. The enum declares no methods. Its title, prompt and icon
 * values are private, so code outside it can read only each constant's name, ordinal and
 * isPremium.
 */
package studio

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.resources.StringIds
import com.zenmevia.aimusic.R

/**
 * isPremium defaults to true, so an entry is premium unless it passes false explicitly.
 */
enum class SongPrompt(
    @StringRes private val titleRes: Int,
    private val prompt: String,
    @DrawableRes private val iconRes: Int,
    val isPremium: Boolean = true
) {
    /**
     * Like every entry below, this one omits isPremium and so takes the default true. Making one
     * free means passing isPremium = false on that entry.
     */
    NEW_YEAR_SONG(
        titleRes = StringIds.new_year_song,
        prompt = "Create an uplifting anthem for a New Year celebration with bright hooks and a hopeful build.",
        iconRes = R.drawable.generated_image_1766583900972
    ),
    /**
     * The icon names share NEW_YEAR_SONG's drawable prefix but are separate resource ids, so each
     * preset keeps its own artwork.
     */
    CHRISTMAS_MELODY(
        titleRes = StringIds.christmas_melody,
        prompt = "Write a warm Christmas melody with cozy bells, soft strings, and nostalgic holiday vocals.",
        iconRes = R.drawable.generated_image_1766583900972_1766585523954
    ),
    MAKE_A_HIT(
        titleRes = StringIds.make_a_hit,
        prompt = "Make a catchy modern hit with a huge chorus, glossy production, and confident energy.",
        iconRes = R.drawable.generated_image_1766583900972_1766585739172
    ),
    SONG_FOR_FRIENDS(
        titleRes = StringIds.song_for_friends,
        prompt = "Create a feel-good song about friendship, memories, and late-night adventures.",
        iconRes = R.drawable.generated_image_1766583900972_1766585760690
    ),
    BIRTHDAY_SONG(
        titleRes = StringIds.birthday_song,
        prompt = "Create a playful birthday song with celebratory lyrics and a bright party vibe.",
        iconRes = R.drawable.generated_image_1766583900972_1766585827608
    ),
    WILD_MODE(
        titleRes = StringIds.wild_mode,
        prompt = "Generate a wild, high-energy track with aggressive drums, festival drops, and fearless attitude.",
        iconRes = R.drawable.generated_image_1766583900972_1766585962571
    ),
    LOVE_STORY(
        titleRes = StringIds.love_story,
        prompt = "Write a cinematic love story song with emotional verses and a sweeping romantic chorus.",
        iconRes = R.drawable.generated_image_1766583900972_1766586003640
    ),
    MEMORY_LANE(
        titleRes = StringIds.memory_lane,
        prompt = "Create a nostalgic song about old photos, summer nights, and the places you grew up.",
        iconRes = R.drawable.generated_image_1766583900972_1766586046711
    ),
    /**
     * Unlike the themed entries, this prompt speaks in the first person and names no genre,
     * instrument or occasion. It only asks that the song match the user's idea, mood and story.
     */
    CUSTOM_SONG(
        titleRes = StringIds.custom_song,
        prompt = "Create a custom song that matches my idea, mood, and personal story.",
        iconRes = R.drawable.generated_image_1766583900972_1766586092311
    ),
    CELEBRATION_SONG(
        titleRes = StringIds.celebration_song,
        prompt = "Create a celebration song with brass accents, crowd chants, and explosive energy.",
        iconRes = R.drawable.generated_image_1766583900972_1766586165495
    ),
    BREAKUP_SONG(
        titleRes = StringIds.breakup_song,
        prompt = "Write a heartfelt breakup song with raw vocals, bittersweet lyrics, and a moody hook.",
        iconRes = R.drawable.generated_image_1766583900972_1766648239371
    ),
    GOODBYE_SONG(
        titleRes = StringIds.goodbye_song,
        prompt = "Create a tender goodbye song with reflective lyrics and a slow-burning arrangement.",
        iconRes = R.drawable.generated_image_1766583900972_1766731564650
    ),
    EMOTIONAL_SONG(
        titleRes = StringIds.emotional_song,
        prompt = "Generate a deeply emotional song with intimate verses and a soaring, vulnerable chorus.",
        iconRes = R.drawable.generated_image_1766583900972_1766731610576
    ),
    BABY_SONG(
        titleRes = StringIds.baby_song,
        prompt = "Create a gentle baby song with soft textures, sweet melodies, and a calming rhythm.",
        iconRes = R.drawable.generated_image_1766583900972_1766731629988
    ),
    /**
     * The semicolon closes the constant list, and the body after it is empty. Declaration order
     * sets each constant's ordinal and the order of entries, so reordering these lines changes any
     * list built from them.
     */
    APOLOGY_SONG(
        titleRes = StringIds.apology_song,
        prompt = "Write an apology song with honest lyrics, soft piano, and a sincere emotional arc.",
        iconRes = R.drawable.generated_image_1766583900972_1766731674167
    );
}

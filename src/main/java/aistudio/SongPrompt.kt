/*
 * Defines the preset song ideas offered for generation, each pairing a label string resource, a
 * fixed English prompt text and an icon drawable. Every preset is premium, since no constant
 * overrides the default.
 */
package aistudio

import com.zenmevia.aimusic.R
import app.resources.StringIds

/**
 * The label comes from a string resource while the prompt is a literal, so translating the label
 * leaves the prompt text in English.
 */
enum class SongPrompt(
    private val labelRes: Int,
    private val promptText: String,
    private val iconRes: Int,
    val isPremium: Boolean = true,
) {
    /**
     * Constants keep declaration order in entries and ordinal, so inserting or moving one shifts
     * the position and ordinal of every constant after it.
     */
    NEW_YEAR_SONG(
        labelRes = StringIds.new_year_song,
        promptText = "Create an uplifting anthem for a New Year celebration with bright hooks and a hopeful build.",
        iconRes = R.drawable.generated_image_1766583900972
    ),

    CHRISTMAS_MELODY(
        labelRes = StringIds.christmas_melody,
        promptText = "Write a warm Christmas melody with cozy bells, soft strings, and nostalgic holiday vocals.",
        iconRes = R.drawable.generated_image_1766583900972_1766585523954
    ),

    MAKE_A_HIT(
        labelRes = StringIds.make_a_hit,
        promptText = "Make a catchy modern hit with a huge chorus, glossy production, and confident energy.",
        iconRes = R.drawable.generated_image_1766583900972_1766585739172
    ),

    SONG_FOR_FRIENDS(
        labelRes = StringIds.song_for_friends,
        promptText = "Create a feel-good song about friendship, memories, and late-night adventures.",
        iconRes = R.drawable.generated_image_1766583900972_1766585760690
    ),

    BIRTHDAY_SONG(
        labelRes = StringIds.birthday_song,
        promptText = "Create a playful birthday song with celebratory lyrics and a bright party vibe.",
        iconRes = R.drawable.generated_image_1766583900972_1766585827608
    ),

    WILD_MODE(
        labelRes = StringIds.wild_mode,
        promptText = "Generate a wild, high-energy track with aggressive drums, festival drops, and fearless attitude.",
        iconRes = R.drawable.generated_image_1766583900972_1766585962571
    ),
    LOVE_STORY(
        labelRes = StringIds.love_story,
        promptText = "Write a cinematic love story song with emotional verses and a sweeping romantic chorus.",
        iconRes = R.drawable.generated_image_1766583900972_1766586003640
    ),
    MEMORY_LANE(
        labelRes = StringIds.memory_lane,
        promptText = "Create a nostalgic song about old photos, summer nights, and the places you grew up.",
        iconRes = R.drawable.generated_image_1766583900972_1766586046711
    ),
    /**
     * Its prompt names no theme or occasion and asks instead for a song matching the user's own
     * idea, mood and story, making it the open-ended preset.
     */
    CUSTOM_SONG(
        labelRes = StringIds.custom_song,
        promptText = "Create a custom song that matches my idea, mood, and personal story.",
        iconRes = R.drawable.generated_image_1766583900972_1766586092311
    ),
    /**
     * Unlike NEW_YEAR_SONG and BIRTHDAY_SONG, its prompt names no specific occasion and leans on
     * brass accents and crowd chants instead.
     */
    CELEBRATION_SONG(
        labelRes = StringIds.celebration_song,
        promptText = "Create a celebration song with brass accents, crowd chants, and explosive energy.",
        iconRes = R.drawable.generated_image_1766583900972_1766586165495
    ),

    /**
     * Both this and GOODBYE_SONG ask for reflective, bittersweet material; this one stresses raw
     * vocals and a moody hook, the other a slow-burning arrangement.
     */
    BREAKUP_SONG(
        labelRes = StringIds.breakup_song,
        promptText = "Write a heartfelt breakup song with raw vocals, bittersweet lyrics, and a moody hook.",
        iconRes = R.drawable.generated_image_1766583900972_1766648239371
    ),

    GOODBYE_SONG(
        labelRes = StringIds.goodbye_song,
        promptText = "Create a tender goodbye song with reflective lyrics and a slow-burning arrangement.",
        iconRes = R.drawable.generated_image_1766583900972_1766731564650
    ),

    EMOTIONAL_SONG(
        labelRes = StringIds.emotional_song,
        promptText = "Generate a deeply emotional song with intimate verses and a soaring, vulnerable chorus.",
        iconRes = R.drawable.generated_image_1766583900972_1766731610576
    ),

    BABY_SONG(
        labelRes = StringIds.baby_song,
        promptText = "Create a gentle baby song with soft textures, sweet melodies, and a calming rhythm.",
        iconRes = R.drawable.generated_image_1766583900972_1766731629988
    ),

    /**
     * The last constant needs no trailing semicolon because the enum declares no members after its
     * constants.
     */
    APOLOGY_SONG(
        labelRes = StringIds.apology_song,
        promptText = "Write an apology song with honest lyrics, soft piano, and a sincere emotional arc.",
        iconRes = R.drawable.generated_image_1766583900972_1766731674167
    )
}

/*
 * Maps each mood constant to an icon drawable id, a display-name string id and three plain
 * strings: a lowercase key, a description and an opposite. For each of the 30 constants, the
 * description and the opposite hold four terms separated by a comma and a space. The constructor
 * sets all five values once, and getEntries returns the constants in declaration order from a list
 * built at class initialization.
 */
package app.music.prompt;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Mood {
    /**
     * Arguments are the icon id, name id, key, description and opposite. For every constant here
     * the key equals the constant name in lowercase (Hype gives "hype"), but it is stored
     * separately, so renaming a constant leaves its key unchanged.
     */
    Hype(com.zenmevia.aimusic.R.drawable.ic_mood_hype, app.resources.StringIds.mood_hype, "hype", "high-energy, explosive, intense, festival-ready", "calm, slow, quiet, peaceful"),
    Happy(com.zenmevia.aimusic.R.drawable.ic_mood_happy, app.resources.StringIds.mood_happy, "happy", "upbeat, cheerful, bright, positive", "sad, dark, depressing, melancholic"),
    Confident(com.zenmevia.aimusic.R.drawable.ic_mood_confident, app.resources.StringIds.mood_confident, "confident", "bold, assertive, empowering, strong", "weak, timid, uncertain, passive"),
    Motivational(com.zenmevia.aimusic.R.drawable.ic_mood_motivational, app.resources.StringIds.mood_motivational, "motivational", "inspiring, uplifting, driven, powerful", "discouraging, unmotivated, stagnant, hopeless"),
    /**
     * Its opposite includes "hype", the same word as Hype's key, so words in these lists can match
     * other moods' keys.
     */
    Melancholic(com.zenmevia.aimusic.R.drawable.ic_mood_melancholic, app.resources.StringIds.mood_melancholic, "melancholic", "bittersweet, reflective, wistful, melancholy", "cheerful, energetic, hype, joyful"),
    Uplifting(com.zenmevia.aimusic.R.drawable.ic_mood_uplifting, app.resources.StringIds.mood_uplifting, "uplifting", "soaring, euphoric, hopeful, elevating", "depressing, dark, heavy, pessimistic"),
    Productivity(com.zenmevia.aimusic.R.drawable.ic_mood_productivity, app.resources.StringIds.mood_productivity, "productivity", "focused, steady, rhythmic, efficient", "chaotic, distracted, erratic, disorganized"),
    Dreamy(com.zenmevia.aimusic.R.drawable.ic_mood_dreamy, app.resources.StringIds.mood_dreamy, "dreamy", "ethereal, floating, surreal, otherworldly", "grounded, realistic, harsh, mundane"),
    Chill(com.zenmevia.aimusic.R.drawable.ic_mood_chill, app.resources.StringIds.mood_chill, "chill", "laid-back, relaxed, mellow, smooth", "aggressive, intense, forceful, tense"),
    Romantic(com.zenmevia.aimusic.R.drawable.ic_mood_romantic, app.resources.StringIds.mood_romantic, "romantic", "passionate, intimate, tender, heartfelt", "cold, detached, distant, impersonal"),
    Joyful(com.zenmevia.aimusic.R.drawable.ic_mood_joyful, app.resources.StringIds.mood_joyful, "joyful", "exuberant, celebratory, radiant, blissful", "sad, depressing, dark, gloomy"),
    Dark(com.zenmevia.aimusic.R.drawable.ic_mood_dark, app.resources.StringIds.mood_dark, "dark", "brooding, ominous, shadowy, mysterious", "bright, cheerful, uplifting, positive"),
    Depressive(com.zenmevia.aimusic.R.drawable.ic_mood_depressive, app.resources.StringIds.mood_depressive, "depressive", "somber, heavy, sorrowful, emotional", "happy, upbeat, cheerful, playful"),
    Hard(com.zenmevia.aimusic.R.drawable.ic_mood_hard, app.resources.StringIds.mood_hard, "hard", "aggressive, raw, gritty, intense", "soft, gentle, calm, peaceful"),
    Lyrical(com.zenmevia.aimusic.R.drawable.ic_mood_lyrical, app.resources.StringIds.mood_lyrical, "lyrical", "poetic, expressive, storytelling, narrative", "abstract, incoherent, meaningless, random"),
    Emotion(com.zenmevia.aimusic.R.drawable.ic_mood_emotion, app.resources.StringIds.mood_emotion, "emotion", "heartfelt, touching, sentimental, expressive", "cold, emotionless, detached, bland"),
    Eclectic(com.zenmevia.aimusic.R.drawable.ic_mood_eclectic, app.resources.StringIds.mood_eclectic, "eclectic", "experimental, unpredictable, genre-blending, unique", "conventional, predictable, generic, mainstream"),
    Magical(com.zenmevia.aimusic.R.drawable.ic_mood_magical, app.resources.StringIds.mood_magical, "magical", "enchanting, mystical, whimsical, wonder-filled", "realistic, mundane, boring, serious"),
    /**
     * The description repeats the key "minimal"; Nostalgic, Euphoric, Cinematic and Groovy do the
     * same, so a description may contain its own key.
     */
    Minimal(com.zenmevia.aimusic.R.drawable.ic_mood_minimal, app.resources.StringIds.mood_minimal, "minimal", "sparse, stripped-down, subtle, minimal", "complex, dense, cluttered, overwhelming"),
    Party(com.zenmevia.aimusic.R.drawable.ic_mood_party, app.resources.StringIds.mood_party, "party", "festive, lively, celebratory, dance-ready", "sad, slow, melancholic, lifeless"),
    Soft(com.zenmevia.aimusic.R.drawable.ic_mood_soft, app.resources.StringIds.mood_soft, "soft", "gentle, delicate, tender, soothing", "aggressive, harsh, loud, intense"),
    Energetic(com.zenmevia.aimusic.R.drawable.ic_mood_energetic, app.resources.StringIds.mood_energetic, "energetic", "dynamic, vibrant, powerful, electrifying", "dull, boring, flat, lifeless"),
    Dramatic(com.zenmevia.aimusic.R.drawable.ic_mood_dramatic, app.resources.StringIds.mood_dramatic, "dramatic", "theatrical, epic, cinematic, grand", "minimal, understated, simple, subtle"),
    Nostalgic(com.zenmevia.aimusic.R.drawable.ic_mood_nostalgic, app.resources.StringIds.mood_nostalgic, "nostalgic", "sentimental, nostalgic, wistful, bittersweet", "upbeat, energetic, exciting, modern"),
    Calm(com.zenmevia.aimusic.R.drawable.ic_mood_calm, app.resources.StringIds.mood_calm, "calm", "tranquil, serene, peaceful, meditative", "chaotic, aggressive, intense, frantic"),
    Fierce(com.zenmevia.aimusic.R.drawable.ic_mood_fierce, app.resources.StringIds.mood_fierce, "fierce", "bold, ferocious, wild, powerful", "calm, gentle, tame, controlled"),
    Euphoric(com.zenmevia.aimusic.R.drawable.ic_mood_euphoric, app.resources.StringIds.mood_euphoric, "euphoric", "ecstatic, blissful, transcendent, euphoric", "sad, depressing, subdued, melancholic"),
    /**
     * Genre also declares a Cinematic constant, so name() alone does not tell the two enums'
     * constants apart; compare the enum type as well.
     */
    Cinematic(com.zenmevia.aimusic.R.drawable.ic_mood_cinematic, app.resources.StringIds.mood_cinematic, "cinematic", "grand, sweeping, orchestral, cinematic", "simple, minimal, lo-fi, intimate"),
    Groovy(com.zenmevia.aimusic.R.drawable.ic_mood_groovy, app.resources.StringIds.mood_groovy, "groovy", "funky, rhythmic, groovy, danceable", "stiff, rigid, awkward, static"),
    Heartfelt(com.zenmevia.aimusic.R.drawable.ic_mood_heartfelt, app.resources.StringIds.mood_heartfelt, "heartfelt", "sincere, tender, warm, emotional", "cold, detached, insincere, indifferent"),
    /**
     * Ends the constant list; new moods go above this line, and their order sets ordinal() and the
     * order of getEntries().
     */
    ;

    /**
     * Enum constructors are implicitly private, so these five values come only from the constant
     * list above; the two int ids come first, then the three strings.
     */
    Mood(int iconRes, int nameRes, String key, String description, String opposite) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.key = key;
        this.description = description;
        this.opposite = opposite;
    }

    /**
     * Built after all 30 constants exist, wrapping values() in a read-only list that getEntries
     * hands out unchanged.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    private final int iconRes;
    private final int nameRes;
    /**
     * Lowercase word stored as given, independent of name(), so renaming the constant does not
     * change it.
     */
    private final String key;
    /**
     * Four comma-separated terms describing the mood, stored as one string rather than split into
     * a list.
     */
    private final String description;
    /**
     * Four comma-separated terms describing the contrast to the mood, in the same format as
     * description.
     */
    private final String opposite;

    public static EnumEntries getEntries() {
        return entries;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getNameRes() {
        return nameRes;
    }

    /**
     * Returns the stored key, for example "calm" for Calm, rather than deriving it from name().
     */
    public final String getKey() {
        return key;
    }

    /**
     * Returns the whole comma-separated string; callers that need single terms have to split it on
     * ", ".
     */
    public final String getOpposite() {
        return opposite;
    }
}

/*
 * Lists thirty moods, each tying an icon resource and a title string resource to a lowercase
 * keyword and two comma-separated adjective lists: traits that describe the mood and avoidTraits
 * that contrast with it. Every keyword is the constant's name in lowercase, so Hype maps to
 * "hype". The entries list is built once from values() when the class loads, and getEntries hands
 * it out. Callers read single moods through the getters.
 */
package app.prompt;

import app.resources.StringIds;
import com.zenmevia.aimusic.R;

public enum Mood {
    /**
     * Arguments run icon, title, keyword, traits, avoidTraits. In Hype the avoid list (calm, slow,
     * quiet, peaceful) runs opposite to its traits (high-energy, explosive, intense,
     * festival-ready).
     */
    Hype(R.drawable.ic_mood_hype, StringIds.mood_hype, "hype", "high-energy, explosive, intense, festival-ready",
            "calm, slow, quiet, peaceful"),
    Happy(R.drawable.ic_mood_happy, StringIds.mood_happy, "happy", "upbeat, cheerful, bright, positive",
            "sad, dark, depressing, melancholic"),
    Confident(R.drawable.ic_mood_confident, StringIds.mood_confident, "confident", "bold, assertive, empowering, strong",
            "weak, timid, uncertain, passive"),
    Motivational(R.drawable.ic_mood_motivational, StringIds.mood_motivational, "motivational",
            "inspiring, uplifting, driven, powerful", "discouraging, unmotivated, stagnant, hopeless"),
    Melancholic(R.drawable.ic_mood_melancholic, StringIds.mood_melancholic, "melancholic",
            "bittersweet, reflective, wistful, melancholy", "cheerful, energetic, hype, joyful"),
    Uplifting(R.drawable.ic_mood_uplifting, StringIds.mood_uplifting, "uplifting", "soaring, euphoric, hopeful, elevating",
            "depressing, dark, heavy, pessimistic"),
    Productivity(R.drawable.ic_mood_productivity, StringIds.mood_productivity, "productivity",
            "focused, steady, rhythmic, efficient", "chaotic, distracted, erratic, disorganized"),
    Dreamy(R.drawable.ic_mood_dreamy, StringIds.mood_dreamy, "dreamy", "ethereal, floating, surreal, otherworldly",
            "grounded, realistic, harsh, mundane"),
    Chill(R.drawable.ic_mood_chill, StringIds.mood_chill, "chill", "laid-back, relaxed, mellow, smooth",
            "aggressive, intense, forceful, tense"),
    Romantic(R.drawable.ic_mood_romantic, StringIds.mood_romantic, "romantic", "passionate, intimate, tender, heartfelt",
            "cold, detached, distant, impersonal"),
    Joyful(R.drawable.ic_mood_joyful, StringIds.mood_joyful, "joyful", "exuberant, celebratory, radiant, blissful",
            "sad, depressing, dark, gloomy"),
    Dark(R.drawable.ic_mood_dark, StringIds.mood_dark, "dark", "brooding, ominous, shadowy, mysterious",
            "bright, cheerful, uplifting, positive"),
    Depressive(R.drawable.ic_mood_depressive, StringIds.mood_depressive, "depressive", "somber, heavy, sorrowful, emotional",
            "happy, upbeat, cheerful, playful"),
    Hard(R.drawable.ic_mood_hard, StringIds.mood_hard, "hard", "aggressive, raw, gritty, intense", "soft, gentle, calm, peaceful"),
    Lyrical(R.drawable.ic_mood_lyrical, StringIds.mood_lyrical, "lyrical", "poetic, expressive, storytelling, narrative",
            "abstract, incoherent, meaningless, random"),
    Emotion(R.drawable.ic_mood_emotion, StringIds.mood_emotion, "emotion", "heartfelt, touching, sentimental, expressive",
            "cold, emotionless, detached, bland"),
    Eclectic(R.drawable.ic_mood_eclectic, StringIds.mood_eclectic, "eclectic",
            "experimental, unpredictable, genre-blending, unique", "conventional, predictable, generic, mainstream"),
    Magical(R.drawable.ic_mood_magical, StringIds.mood_magical, "magical", "enchanting, mystical, whimsical, wonder-filled",
            "realistic, mundane, boring, serious"),
    Minimal(R.drawable.ic_mood_minimal, StringIds.mood_minimal, "minimal", "sparse, stripped-down, subtle, minimal",
            "complex, dense, cluttered, overwhelming"),
    Party(R.drawable.ic_mood_party, StringIds.mood_party, "party", "festive, lively, celebratory, dance-ready",
            "sad, slow, melancholic, lifeless"),
    Soft(R.drawable.ic_mood_soft, StringIds.mood_soft, "soft", "gentle, delicate, tender, soothing",
            "aggressive, harsh, loud, intense"),
    Energetic(R.drawable.ic_mood_energetic, StringIds.mood_energetic, "energetic", "dynamic, vibrant, powerful, electrifying",
            "dull, boring, flat, lifeless"),
    Dramatic(R.drawable.ic_mood_dramatic, StringIds.mood_dramatic, "dramatic", "theatrical, epic, cinematic, grand",
            "minimal, understated, simple, subtle"),
    Nostalgic(R.drawable.ic_mood_nostalgic, StringIds.mood_nostalgic, "nostalgic", "sentimental, nostalgic, wistful, bittersweet",
            "upbeat, energetic, exciting, modern"),
    Calm(R.drawable.ic_mood_calm, StringIds.mood_calm, "calm", "tranquil, serene, peaceful, meditative",
            "chaotic, aggressive, intense, frantic"),
    Fierce(R.drawable.ic_mood_fierce, StringIds.mood_fierce, "fierce", "bold, ferocious, wild, powerful",
            "calm, gentle, tame, controlled"),
    Euphoric(R.drawable.ic_mood_euphoric, StringIds.mood_euphoric, "euphoric", "ecstatic, blissful, transcendent, euphoric",
            "sad, depressing, subdued, melancholic"),
    Cinematic(R.drawable.ic_mood_cinematic, StringIds.mood_cinematic, "cinematic", "grand, sweeping, orchestral, cinematic",
            "simple, minimal, lo-fi, intimate"),
    Groovy(R.drawable.ic_mood_groovy, StringIds.mood_groovy, "groovy", "funky, rhythmic, groovy, danceable",
            "stiff, rigid, awkward, static"),
    Heartfelt(R.drawable.ic_mood_heartfelt, StringIds.mood_heartfelt, "heartfelt",
            "sincere, tender, warm, emotional", "cold, detached, insincere, indifferent");

    /**
     * Built once during class initialisation from values(), in declaration order, so getEntries
     * returns one shared list instead of building a new one on each call.
     */
    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    /**
     * Drawable resource id for the mood's icon, read through getIconRes.
     */
    private final int iconRes;
    /**
     * Lowercase label equal to the constant's name, for example "dreamy" for Dreamy.
     */
    private final String keyword;
    /**
     * Comma-separated adjectives describing the mood; for example, Chill holds laid-back, relaxed,
     * mellow, smooth.
     */
    private final String traits;
    /**
     * Comma-separated adjectives that contrast with traits; for example, Chill avoids aggressive,
     * intense, forceful, tense.
     */
    private final String avoidTraits;
    /**
     * String resource id for the shown title. It is the second constructor argument even though it
     * is declared last.
     */
    private final int titleRes;

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }

    /**
     * Parameter order differs from field order: titleRes comes second, before keyword, so the
     * second argument of every entry is a string id, not text.
     */
    private Mood(int iconRes, int titleRes, String keyword, String traits, String avoidTraits) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.keyword = keyword;
        this.traits = traits;
        this.avoidTraits = avoidTraits;
    }

    public final String getKeyword() {
        return this.keyword;
    }

    /**
     * Returns the drawable id that the constructor receives first.
     */
    public final int getIconRes() {
        return this.iconRes;
    }

    public final String getAvoidTraits() {
        return this.avoidTraits;
    }

    /**
     * Returns titleRes as a string resource id, not resolved text, so the caller must look it up
     * in resources to get displayable words.
     */
    public final int getTitleRes() {
        return this.titleRes;
    }
}

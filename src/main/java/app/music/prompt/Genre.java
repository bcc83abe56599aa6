/*
 * Maps each genre constant to three Android resource ids: an icon drawable, a display-name string
 * and a prompt string. The constructor sets all three once, and three getters read them.
 * Declaration order fixes ordinal(), values() and the list that getEntries returns, and that list
 * is built once at class initialization from values(). Resource ids are written out for each
 * constant rather than derived from its name, and they follow no single naming pattern, so every
 * triple has to be kept in step by hand.
 */
package app.music.prompt;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Genre {
    /**
     * Each constant passes the drawable id, then the display-name string id, then the prompt
     * string id. Declaration order fixes ordinal() and the order of values() and getEntries(), so
     * inserting a constant here shifts the ordinal of every later one.
     */
    Pop(com.zenmevia.aimusic.R.drawable.genre_pop, app.resources.StringIds.genre_pop, app.resources.StringIds.prompt_pop),
    Hiphop(com.zenmevia.aimusic.R.drawable.genre_hiphop, app.resources.StringIds.genre_hiphop, app.resources.StringIds.prompt_hiphop),
    Rock(com.zenmevia.aimusic.R.drawable.genre_rock, app.resources.StringIds.genre_rock, app.resources.StringIds.prompt_rock),
    Dance(com.zenmevia.aimusic.R.drawable.genre_dance, app.resources.StringIds.genre_dance, app.resources.StringIds.prompt_dance),
    KPop(com.zenmevia.aimusic.R.drawable.genre_kpop, app.resources.StringIds.genre_kpop, app.resources.StringIds.prompt_kpop),
    Downtempo(com.zenmevia.aimusic.R.drawable.genre_downtempo, app.resources.StringIds.genre_downtempo, app.resources.StringIds.prompt_downtempo),
    Latin(com.zenmevia.aimusic.R.drawable.genre_latin, app.resources.StringIds.genre_latin, app.resources.StringIds.prompt_latin),
    House(com.zenmevia.aimusic.R.drawable.genre_house, app.resources.StringIds.genre_house, app.resources.StringIds.prompt_house),
    Rap(com.zenmevia.aimusic.R.drawable.genre_rap, app.resources.StringIds.genre_rap, app.resources.StringIds.prompt_rap),
    Soul(com.zenmevia.aimusic.R.drawable.genre_soul, app.resources.StringIds.genre_soul, app.resources.StringIds.prompt_soul),
    Blues(com.zenmevia.aimusic.R.drawable.genre_blues, app.resources.StringIds.genre_blues, app.resources.StringIds.prompt_blues),
    Classical(com.zenmevia.aimusic.R.drawable.genre_classical, app.resources.StringIds.genre_classical, app.resources.StringIds.prompt_classical),
    Celc(com.zenmevia.aimusic.R.drawable.genre_celc, app.resources.StringIds.genre_celc, app.resources.StringIds.prompt_celc),
    Jazz(com.zenmevia.aimusic.R.drawable.genre_jazz, app.resources.StringIds.genre_jazz, app.resources.StringIds.prompt_jazz),
    Country(com.zenmevia.aimusic.R.drawable.genre_country, app.resources.StringIds.genre_country, app.resources.StringIds.prompt_country),
    EDM(com.zenmevia.aimusic.R.drawable.genre_edm, app.resources.StringIds.genre_edm, app.resources.StringIds.prompt_edm),
    Trap(com.zenmevia.aimusic.R.drawable.genre_trap, app.resources.StringIds.genre_trap, app.resources.StringIds.prompt_trap),
    LoFi(com.zenmevia.aimusic.R.drawable.genre_lofi, app.resources.StringIds.genre_lofi, app.resources.StringIds.prompt_lofi),
    Synthwave(com.zenmevia.aimusic.R.drawable.genre_synthwave, app.resources.StringIds.genre_synthwave, app.resources.StringIds.prompt_synthwave),
    Phonk(com.zenmevia.aimusic.R.drawable.genre_phonk, app.resources.StringIds.genre_phonk, app.resources.StringIds.prompt_phonk),
    Afrobeats(com.zenmevia.aimusic.R.drawable.genre_afrobeats, app.resources.StringIds.genre_afrobeats, app.resources.StringIds.prompt_afrobeats),
    Reggaeton(com.zenmevia.aimusic.R.drawable.genre_reggaeton, app.resources.StringIds.genre_reggaeton, app.resources.StringIds.prompt_reggaeton),
    Drill(com.zenmevia.aimusic.R.drawable.genre_drill, app.resources.StringIds.genre_drill, app.resources.StringIds.prompt_drill),
    /**
     * The name id is genre_indie_pop, with an underscore, while the drawable and prompt ids are
     * genre_indiepop and prompt_indiepop. Ids are not built from the constant name, so each one
     * must be copied exactly as it appears in its resource class.
     */
    IndiePop(com.zenmevia.aimusic.R.drawable.genre_indiepop, app.resources.StringIds.genre_indie_pop, app.resources.StringIds.prompt_indiepop),
    Alternative(com.zenmevia.aimusic.R.drawable.genre_alternative, app.resources.StringIds.genre_alternative, app.resources.StringIds.prompt_alternative),
    Ambient(com.zenmevia.aimusic.R.drawable.genre_ambient, app.resources.StringIds.genre_ambient, app.resources.StringIds.prompt_ambient),
    RB(com.zenmevia.aimusic.R.drawable.genre_rb, app.resources.StringIds.genre_rb, app.resources.StringIds.prompt_rb),
    Funk(com.zenmevia.aimusic.R.drawable.genre_funk, app.resources.StringIds.genre_funk, app.resources.StringIds.prompt_funk),
    Bollywood(com.zenmevia.aimusic.R.drawable.genre_bollywood, app.resources.StringIds.genre_bollywood, app.resources.StringIds.prompt_bollywood),
    OrientalPop(com.zenmevia.aimusic.R.drawable.genre_orientalpop, app.resources.StringIds.genre_oriental_pop, app.resources.StringIds.prompt_orientalpop),
    /**
     * From this constant on, the display-name ids drop the genre_ prefix (black_metal, balkan,
     * disco and so on), while the drawable ids keep it. A new constant needs the exact id of each
     * resource, not one guessed from its neighbours.
     */
    BlackMetal(com.zenmevia.aimusic.R.drawable.genre_blackmetal, app.resources.StringIds.black_metal, app.resources.StringIds.prompt_blackmetal),
    AlfaRock(com.zenmevia.aimusic.R.drawable.genre_alforock, app.resources.StringIds.alfarock, app.resources.StringIds.prompt_afrorock),
    /**
     * Here name() returns BALKAN in capitals, unlike the mixed-case constants around it.
     * Enum.valueOf is case-sensitive, so a string matched against constant names must use exactly
     * that form or the lookup throws.
     */
    BALKAN(com.zenmevia.aimusic.R.drawable.genre_balkan, app.resources.StringIds.balkan, app.resources.StringIds.prompt_balkan),
    Bossanova(com.zenmevia.aimusic.R.drawable.genre_bossanova, app.resources.StringIds.bossanova, app.resources.StringIds.prompt_bossanova),
    Chillwave(com.zenmevia.aimusic.R.drawable.genre_chillwave, app.resources.StringIds.chillwave, app.resources.StringIds.prompt_chillwave),
    Cinematic(com.zenmevia.aimusic.R.drawable.genre_cinematic, app.resources.StringIds.cinematic, app.resources.StringIds.prompt_cinematic),
    Cyberpunk(com.zenmevia.aimusic.R.drawable.genre_cyberpunk, app.resources.StringIds.cyberpunk, app.resources.StringIds.prompt_cyberpunk),
    Disco(com.zenmevia.aimusic.R.drawable.genre_disco, app.resources.StringIds.disco, app.resources.StringIds.prompt_disco),
    DrumBass(com.zenmevia.aimusic.R.drawable.genre_drumpbass, app.resources.StringIds.drumpbass, app.resources.StringIds.prompt_drumbass),
    Dubstep(com.zenmevia.aimusic.R.drawable.genre_dubstep, app.resources.StringIds.dubstep, app.resources.StringIds.prompt_dubstep),
    Electronic(com.zenmevia.aimusic.R.drawable.genre_electronic, app.resources.StringIds.electronic, app.resources.StringIds.prompt_electronic),
    ElektroSwing(com.zenmevia.aimusic.R.drawable.genre_elektroswing, app.resources.StringIds.elektroswing, app.resources.StringIds.prompt_elektroswing),
    Fantasy(com.zenmevia.aimusic.R.drawable.genre_fantasy, app.resources.StringIds.fantasy, app.resources.StringIds.prompt_fantasy),
    Flamenco(com.zenmevia.aimusic.R.drawable.genre_flamenco, app.resources.StringIds.flamenco, app.resources.StringIds.prompt_flamenco),
    Folk(com.zenmevia.aimusic.R.drawable.genre_folk, app.resources.StringIds.folk, app.resources.StringIds.prompt_folk),
    FutureBass(com.zenmevia.aimusic.R.drawable.genre_futurebass, app.resources.StringIds.futurebass, app.resources.StringIds.prompt_futurebass),
    GameMusic(com.zenmevia.aimusic.R.drawable.genre_gamemusic, app.resources.StringIds.gamemusic, app.resources.StringIds.prompt_gamemusic),
    Garage(com.zenmevia.aimusic.R.drawable.genre_garage, app.resources.StringIds.garage, app.resources.StringIds.prompt_garage),
    Gospel(com.zenmevia.aimusic.R.drawable.genre_gospel, app.resources.StringIds.gospel, app.resources.StringIds.prompt_gospel),
    Grunge(com.zenmevia.aimusic.R.drawable.genre_grunge, app.resources.StringIds.grunge, app.resources.StringIds.prompt_grunge),
    Horror(com.zenmevia.aimusic.R.drawable.genre_horror, app.resources.StringIds.horror, app.resources.StringIds.prompt_horror),
    Hyperpop(com.zenmevia.aimusic.R.drawable.genre_hyperpop, app.resources.StringIds.hyperpop, app.resources.StringIds.prompt_hyperpop),
    Industrial(com.zenmevia.aimusic.R.drawable.genre_industrial, app.resources.StringIds.industrial, app.resources.StringIds.prompt_industrial),
    Instrumental(com.zenmevia.aimusic.R.drawable.genre_instrumental, app.resources.StringIds.instrumental, app.resources.StringIds.prompt_instrumental),
    Jungle(com.zenmevia.aimusic.R.drawable.genre_jungle, app.resources.StringIds.jungle, app.resources.StringIds.prompt_jungle),
    LofiHiphop(com.zenmevia.aimusic.R.drawable.genre_lofihiphop, app.resources.StringIds.lofihiphop, app.resources.StringIds.prompt_lofihiphop),
    Lullaby(com.zenmevia.aimusic.R.drawable.genre_lullaby, app.resources.StringIds.lullaby, app.resources.StringIds.prompt_lullaby),
    Metal(com.zenmevia.aimusic.R.drawable.genre_metal, app.resources.StringIds.metal, app.resources.StringIds.prompt_metal),
    Newage(com.zenmevia.aimusic.R.drawable.genre_newage, app.resources.StringIds.newage, app.resources.StringIds.prompt_newage),
    Ska(com.zenmevia.aimusic.R.drawable.genre_ska, app.resources.StringIds.ska, app.resources.StringIds.prompt_ska),
    /**
     * Passes prompt_synthwave, the same prompt id as the Synthwave constant. getPromptRes
     * therefore returns equal values for these two constants, and a prompt id does not lead back
     * to a single genre.
     */
    SyntWave(com.zenmevia.aimusic.R.drawable.genre_syntwave, app.resources.StringIds.syntwave, app.resources.StringIds.prompt_synthwave),
    Techno(com.zenmevia.aimusic.R.drawable.genre_techno, app.resources.StringIds.techno, app.resources.StringIds.prompt_techno),
    Trance(com.zenmevia.aimusic.R.drawable.genre_trance, app.resources.StringIds.trance, app.resources.StringIds.prompt_trance),
    TripHop(com.zenmevia.aimusic.R.drawable.genre_triphop, app.resources.StringIds.triphop, app.resources.StringIds.prompt_triphop),
    Vaporwave(com.zenmevia.aimusic.R.drawable.genre_vaporwave, app.resources.StringIds.vaporwave, app.resources.StringIds.prompt_vaporwave),
    World(com.zenmevia.aimusic.R.drawable.genre_world, app.resources.StringIds.world, app.resources.StringIds.prompt_world),
    /**
     * The lone semicolon closes the constant list; Java accepts the trailing comma after World, so
     * a new constant can go directly above this line.
     */
    ;

    /**
     * The first argument is a drawable id, stored as iconRes; the second is the
     * display string and the third the prompt string. Swapping the first two would send a string
     * id where a drawable is expected.
     */
    Genre(int iconRes, int nameRes, int promptRes) {
        // Plain assignments with no check, so each id is kept exactly as the constant passed it; a
        // swapped or wrong id is stored here without any error.
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.promptRes = promptRes;
    }

    /**
     * Static fields are initialized after every enum constant exists, so values() here already
     * holds all 66 constants. enumEntries wraps that array in a read-only Kotlin list, created
     * once and shared by every caller.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    /**
     * Drawable resource id from the first constructor argument; final, so each constant keeps one
     * icon.
     */
    private final int iconRes;
    /**
     * String resource id for the display name, taken from the second constructor argument.
     */
    private final int nameRes;
    /**
     * String resource id for the prompt text, taken from the third constructor argument.
     */
    private final int promptRes;

    /**
     * Returns the same shared list on each call, ordered from Pop to World as declared, so index i
     * in it matches ordinal() i.
     */
    public static EnumEntries getEntries() {
        return entries;
    }

    /**
     * Returns the drawable id, not a string id.
     */
    public final int getIconRes() {
        return iconRes;
    }

    /**
     * Returns the third constructor argument; for Synthwave and SyntWave this is the same id.
     */
    public final int getPromptRes() {
        return promptRes;
    }

    /**
     * Returns the second constructor argument, which the constructor stores in nameRes even though
     * it follows the icon id in the argument list.
     */
    public final int getNameRes() {
        return nameRes;
    }
}

package app.music.prompt;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Each genre bundles three resource ids: a drawable, a display name string and a prompt string.
 * The order of the constants is the order getEntries returns, so moving one changes where it
 * appears in any list built from entries.
 */
public enum Genre {
    Pop(app.resources.DrawableRes.genre_pop, app.resources.StringIds.genre_pop, app.resources.StringIds.prompt_pop),
    Hiphop(app.resources.DrawableRes.genre_hiphop, app.resources.StringIds.genre_hiphop, app.resources.StringIds.prompt_hiphop),
    Rock(app.resources.DrawableRes.genre_rock, app.resources.StringIds.genre_rock, app.resources.StringIds.prompt_rock),
    Dance(app.resources.DrawableRes.genre_dance, app.resources.StringIds.genre_dance, app.resources.StringIds.prompt_dance),
    KPop(app.resources.DrawableRes.genre_kpop, app.resources.StringIds.genre_kpop, app.resources.StringIds.prompt_kpop),
    Downtempo(app.resources.DrawableRes.genre_downtempo, app.resources.StringIds.genre_downtempo, app.resources.StringIds.prompt_downtempo),
    Latin(app.resources.DrawableRes.genre_latin, app.resources.StringIds.genre_latin, app.resources.StringIds.prompt_latin),
    House(app.resources.DrawableRes.genre_house, app.resources.StringIds.genre_house, app.resources.StringIds.prompt_house),
    Rap(app.resources.DrawableRes.genre_rap, app.resources.StringIds.genre_rap, app.resources.StringIds.prompt_rap),
    Soul(app.resources.DrawableRes.genre_soul, app.resources.StringIds.genre_soul, app.resources.StringIds.prompt_soul),
    Blues(app.resources.DrawableRes.genre_blues, app.resources.StringIds.genre_blues, app.resources.StringIds.prompt_blues),
    Classical(app.resources.DrawableRes.genre_classical, app.resources.StringIds.genre_classical, app.resources.StringIds.prompt_classical),
    Celc(app.resources.DrawableRes.genre_celc, app.resources.StringIds.genre_celc, app.resources.StringIds.prompt_celc),
    Jazz(app.resources.DrawableRes.genre_jazz, app.resources.StringIds.genre_jazz, app.resources.StringIds.prompt_jazz),
    Country(app.resources.DrawableRes.genre_country, app.resources.StringIds.genre_country, app.resources.StringIds.prompt_country),
    EDM(app.resources.DrawableRes.genre_edm, app.resources.StringIds.genre_edm, app.resources.StringIds.prompt_edm),
    Trap(app.resources.DrawableRes.genre_trap, app.resources.StringIds.genre_trap, app.resources.StringIds.prompt_trap),
    LoFi(app.resources.DrawableRes.genre_lofi, app.resources.StringIds.genre_lofi, app.resources.StringIds.prompt_lofi),
    Synthwave(app.resources.DrawableRes.genre_synthwave, app.resources.StringIds.genre_synthwave, app.resources.StringIds.prompt_synthwave),
    Phonk(app.resources.DrawableRes.genre_phonk, app.resources.StringIds.genre_phonk, app.resources.StringIds.prompt_phonk),
    Afrobeats(app.resources.DrawableRes.genre_afrobeats, app.resources.StringIds.genre_afrobeats, app.resources.StringIds.prompt_afrobeats),
    Reggaeton(app.resources.DrawableRes.genre_reggaeton, app.resources.StringIds.genre_reggaeton, app.resources.StringIds.prompt_reggaeton),
    Drill(app.resources.DrawableRes.genre_drill, app.resources.StringIds.genre_drill, app.resources.StringIds.prompt_drill),
    IndiePop(app.resources.DrawableRes.genre_indiepop, app.resources.StringIds.genre_indie_pop, app.resources.StringIds.prompt_indiepop),
    Alternative(app.resources.DrawableRes.genre_alternative, app.resources.StringIds.genre_alternative, app.resources.StringIds.prompt_alternative),
    Ambient(app.resources.DrawableRes.genre_ambient, app.resources.StringIds.genre_ambient, app.resources.StringIds.prompt_ambient),
    RB(app.resources.DrawableRes.genre_rb, app.resources.StringIds.genre_rb, app.resources.StringIds.prompt_rb),
    Funk(app.resources.DrawableRes.genre_funk, app.resources.StringIds.genre_funk, app.resources.StringIds.prompt_funk),
    Bollywood(app.resources.DrawableRes.genre_bollywood, app.resources.StringIds.genre_bollywood, app.resources.StringIds.prompt_bollywood),
    OrientalPop(app.resources.DrawableRes.genre_orientalpop, app.resources.StringIds.genre_oriental_pop, app.resources.StringIds.prompt_orientalpop),
    /**
     * From here on the display name ids drop the genre_ prefix the earlier ones use, so search
     * both patterns when renaming resources.
     */
    BlackMetal(app.resources.DrawableRes.genre_blackmetal, app.resources.StringIds.black_metal, app.resources.StringIds.prompt_blackmetal),
    /**
     * The three resources for this constant are named alfarock, alforock and afrorock; they are
     * separate ids, so check each one before renaming.
     */
    AlfaRock(app.resources.DrawableRes.genre_alforock, app.resources.StringIds.alfarock, app.resources.StringIds.prompt_afrorock),
    BALKAN(app.resources.DrawableRes.genre_balkan, app.resources.StringIds.balkan, app.resources.StringIds.prompt_balkan),
    Bossanova(app.resources.DrawableRes.genre_bossanova, app.resources.StringIds.bossanova, app.resources.StringIds.prompt_bossanova),
    Chillwave(app.resources.DrawableRes.genre_chillwave, app.resources.StringIds.chillwave, app.resources.StringIds.prompt_chillwave),
    Cinematic(app.resources.DrawableRes.genre_cinematic, app.resources.StringIds.cinematic, app.resources.StringIds.prompt_cinematic),
    Cyberpunk(app.resources.DrawableRes.genre_cyberpunk, app.resources.StringIds.cyberpunk, app.resources.StringIds.prompt_cyberpunk),
    Disco(app.resources.DrawableRes.genre_disco, app.resources.StringIds.disco, app.resources.StringIds.prompt_disco),
    DrumBass(app.resources.DrawableRes.genre_drumpbass, app.resources.StringIds.drumpbass, app.resources.StringIds.prompt_drumbass),
    Dubstep(app.resources.DrawableRes.genre_dubstep, app.resources.StringIds.dubstep, app.resources.StringIds.prompt_dubstep),
    Electronic(app.resources.DrawableRes.genre_electronic, app.resources.StringIds.electronic, app.resources.StringIds.prompt_electronic),
    ElektroSwing(app.resources.DrawableRes.genre_elektroswing, app.resources.StringIds.elektroswing, app.resources.StringIds.prompt_elektroswing),
    Fantasy(app.resources.DrawableRes.genre_fantasy, app.resources.StringIds.fantasy, app.resources.StringIds.prompt_fantasy),
    Flamenco(app.resources.DrawableRes.genre_flamenco, app.resources.StringIds.flamenco, app.resources.StringIds.prompt_flamenco),
    Folk(app.resources.DrawableRes.genre_folk, app.resources.StringIds.folk, app.resources.StringIds.prompt_folk),
    FutureBass(app.resources.DrawableRes.genre_futurebass, app.resources.StringIds.futurebass, app.resources.StringIds.prompt_futurebass),
    GameMusic(app.resources.DrawableRes.genre_gamemusic, app.resources.StringIds.gamemusic, app.resources.StringIds.prompt_gamemusic),
    Garage(app.resources.DrawableRes.genre_garage, app.resources.StringIds.garage, app.resources.StringIds.prompt_garage),
    Gospel(app.resources.DrawableRes.genre_gospel, app.resources.StringIds.gospel, app.resources.StringIds.prompt_gospel),
    Grunge(app.resources.DrawableRes.genre_grunge, app.resources.StringIds.grunge, app.resources.StringIds.prompt_grunge),
    Horror(app.resources.DrawableRes.genre_horror, app.resources.StringIds.horror, app.resources.StringIds.prompt_horror),
    Hyperpop(app.resources.DrawableRes.genre_hyperpop, app.resources.StringIds.hyperpop, app.resources.StringIds.prompt_hyperpop),
    Industrial(app.resources.DrawableRes.genre_industrial, app.resources.StringIds.industrial, app.resources.StringIds.prompt_industrial),
    Instrumental(app.resources.DrawableRes.genre_instrumental, app.resources.StringIds.instrumental, app.resources.StringIds.prompt_instrumental),
    Jungle(app.resources.DrawableRes.genre_jungle, app.resources.StringIds.jungle, app.resources.StringIds.prompt_jungle),
    /**
     * Distinct from LoFi, with its own drawable, name and prompt ids.
     */
    LofiHiphop(app.resources.DrawableRes.genre_lofihiphop, app.resources.StringIds.lofihiphop, app.resources.StringIds.prompt_lofihiphop),
    Lullaby(app.resources.DrawableRes.genre_lullaby, app.resources.StringIds.lullaby, app.resources.StringIds.prompt_lullaby),
    Metal(app.resources.DrawableRes.genre_metal, app.resources.StringIds.metal, app.resources.StringIds.prompt_metal),
    Newage(app.resources.DrawableRes.genre_newage, app.resources.StringIds.newage, app.resources.StringIds.prompt_newage),
    Ska(app.resources.DrawableRes.genre_ska, app.resources.StringIds.ska, app.resources.StringIds.prompt_ska),
    /**
     * Reuses prompt_synthwave, so this constant and Synthwave yield the same prompt text while
     * keeping separate drawable and name ids.
     */
    SyntWave(app.resources.DrawableRes.genre_syntwave, app.resources.StringIds.syntwave, app.resources.StringIds.prompt_synthwave),
    Techno(app.resources.DrawableRes.genre_techno, app.resources.StringIds.techno, app.resources.StringIds.prompt_techno),
    Trance(app.resources.DrawableRes.genre_trance, app.resources.StringIds.trance, app.resources.StringIds.prompt_trance),
    TripHop(app.resources.DrawableRes.genre_triphop, app.resources.StringIds.triphop, app.resources.StringIds.prompt_triphop),
    Vaporwave(app.resources.DrawableRes.genre_vaporwave, app.resources.StringIds.vaporwave, app.resources.StringIds.prompt_vaporwave),
    World(app.resources.DrawableRes.genre_world, app.resources.StringIds.world, app.resources.StringIds.prompt_world),
    ;

    /**
     * The first argument is a drawable id even though it is stored as labelRes; the second is the
     * display string and the third the prompt string. Swapping the first two would send a string
     * id where a drawable is expected.
     */
    Genre(int i, int i2, int i3) {
        labelRes = i;
        nameRes = i2;
        promptRes = i3;
    }

    /**
     * Built after all constants exist, so values() already holds every genre here.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    private final int labelRes;
    private final int nameRes;
    private final int promptRes;

    public static EnumEntries getEntries() {
        return entries;
    }

    /**
     * Returns the drawable id, not a string id, despite the name.
     */
    public final int getLabelRes() {
        return labelRes;
    }

    /**
     * String resource holding the prompt text tied to this genre.
     */
    public final int getPromptRes() {
        return promptRes;
    }

    public final int getNameRes() {
        return nameRes;
    }
}

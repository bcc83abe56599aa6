package app.ui.theme;

import e3.j_2;

import f3.w_2;

import com.zenmevia.aimusic.R;

import t2.y2_2;

import v0.m2_2;

import x2.d0_2;
import x2.l_2;
import x2.m_2;
import x2.s_2;

/**
 * Text styles for the theme, all drawn from one font family. In each style the eighth argument is
 * a hundredth of the size (24 gives 0.24), or zero for headline small, title medium and title
 * small. Line height equals size except in body large and label medium, which use 24.
 */
public abstract class AppTypography {

    /**
     * Five files, one per weight. The styles below ask for weights c, d, e and f, and b appears
     * only here. Keep a file here for every weight a style asks for.
     */
    private static final l_2 outfitFontFamily = m_2.b(s_2.b(R.font.outfit_light, d0_2.b.c(), 0, 0, 12, null), s_2.b(R.font.outfit_regular, d0_2.b.e(), 0, 0, 12, null), s_2.b(R.font.outfit_medium, d0_2.b.d(), 0, 0, 12, null), s_2.b(R.font.outfit_semibold, d0_2.b.f(), 0, 0, 12, null), s_2.b(R.font.outfit_bold, d0_2.b.b(), 0, 0, 12, null));

    public static final m2_2 getTypography() { return typography; }
    /**
     * Arguments are positional, so the trailing labels depend on order, and moving an entry
     * changes which role it fills. Entries that pass j_2.b.a() as the sixteenth argument carry
     * 16613209 as the last int instead of 16645977, so change the two together.
     */
    private static final m2_2 typography = new m2_2(
            new y2_2(0L, w_2.g(24), d0_2.b.d(), null, null, outfitFontFamily, null, w_2.e(0.24d), null, null, null, 0L, null, null, null, 0, 0, w_2.g(24), null, null, null, 0, 0, null, 16645977, null), // display large
            new y2_2(0L, w_2.g(20), d0_2.b.d(), null, null, outfitFontFamily, null, w_2.e(0.2d), null, null, null, 0L, null, null, null, 0, 0, w_2.g(20), null, null, null, 0, 0, null, 16645977, null), // display medium
            new y2_2(0L, w_2.g(18), d0_2.b.d(), null, null, outfitFontFamily, null, w_2.e(0.18d), null, null, null, 0L, null, null, null, 0, 0, w_2.g(18), null, null, null, 0, 0, null, 16645977, null), // display small

            new y2_2(0L, w_2.g(26), d0_2.b.d(), null, null, outfitFontFamily, null, w_2.e(0.26d), null, null, null, 0L, null, null, null, j_2.b.a(), 0, w_2.g(26), null, null, null, 0, 0, null, 16613209, null), // headline large
            new y2_2(0L, w_2.g(14), d0_2.b.f(), null, null, outfitFontFamily, null, w_2.e(0.14d), null, null, null, 0L, null, null, null, j_2.b.a(), 0, w_2.g(14), null, null, null, 0, 0, null, 16613209, null), // headline medium
            new y2_2(0L, w_2.g(16), d0_2.b.d(), null, null, outfitFontFamily, null, w_2.g(0), null, null, null, 0L, null, null, null, j_2.b.a(), 0, w_2.g(16), null, null, null, 0, 0, null, 16613209, null), // headline small
            new y2_2(0L, w_2.g(24), d0_2.b.f(), null, null, outfitFontFamily, null, w_2.e(0.24d), null, null, null, 0L, null, null, null, 0, 0, w_2.g(24), null, null, null, 0, 0, null, 16645977, null), // title large
            new y2_2(0L, w_2.g(16), d0_2.b.f(), null, null, outfitFontFamily, null, w_2.g(0), null, null, null, 0L, null, null, null, 0, 0, w_2.g(16), null, null, null, 0, 0, null, 16645977, null), // title medium
            new y2_2(0L, w_2.g(16), d0_2.b.e(), null, null, outfitFontFamily, null, w_2.g(0), null, null, null, 0L, null, null, null, 0, 0, w_2.g(16), null, null, null, 0, 0, null, 16645977, null), // title small
            new y2_2(0L, w_2.g(16), d0_2.b.c(), null, null, outfitFontFamily, null, w_2.e(0.16d), null, null, null, 0L, null, null, null, 0, 0, w_2.g(24), null, null, null, 0, 0, null, 16645977, null), // body large
            new y2_2(0L, w_2.g(14), d0_2.b.f(), null, null, outfitFontFamily, null, w_2.e(0.14d), null, null, null, 0L, null, null, null, j_2.b.a(), 0, w_2.g(14), null, null, null, 0, 0, null, 16613209, null), // body medium
            new y2_2(0L, w_2.g(14), d0_2.b.e(), null, null, outfitFontFamily, null, w_2.e(0.14d), null, null, null, 0L, null, null, null, 0, 0, w_2.g(14), null, null, null, 0, 0, null, 16645977, null), // body small
            new y2_2(0L, w_2.g(11), d0_2.b.c(), null, null, outfitFontFamily, null, w_2.e(0.11d), null, null, null, 0L, null, null, null, 0, 0, w_2.g(11), null, null, null, 0, 0, null, 16645977, null), // label large
            new y2_2(0L, w_2.g(12), d0_2.b.f(), null, null, outfitFontFamily, null, w_2.e(0.12d), null, null, null, 0L, null, null, null, 0, 0, w_2.g(24), null, null, null, 0, 0, null, 16645977, null), // label medium
            new y2_2(0L, w_2.g(12), d0_2.b.e(), null, null, outfitFontFamily, null, w_2.e(0.12d), null, null, null, 0L, null, null, null, 0, 0, w_2.g(12), null, null, null, 0, 0, null, 16645977, null) // label small
    );
}

package app.theme;

import e3.j_2;

import f3.w_2;

import com.zenmevia.aimusic.R;

import t2.y2_2;

import v0.m2_2;

import x2.d0_2;
import x2.l_2;
import x2.m_2;
import x2.s_2;

public abstract class AppTypography {
    /**
     * Each entry pairs a font resource with a d0_2.b weight, and every style below uses this
     * family.
     */
    private static final l_2 outfitFontFamily = m_2.b(s_2.b(R.font.outfit_light, d0_2.b.c(), 0, 0, 12, null), s_2.b(R.font.outfit_regular, d0_2.b.e(), 0, 0, 12, null), s_2.b(R.font.outfit_medium, d0_2.b.d(), 0, 0, 12, null), s_2.b(R.font.outfit_semibold, d0_2.b.f(), 0, 0, 12, null), s_2.b(R.font.outfit_bold, d0_2.b.b(), 0, 0, 12, null));
    private static final m2_2 typography;

    public static final m2_2 getTypography() {
        return typography;
    }

    static {
        // Letter spacing here is the size divided by 100, so 24 gives 0.24. Line height equals the
        // font size everywhere except light16 and semibold12, which use 24.
        y2_2 medium24 = new y2_2(0L, w_2.g(24), d0_2.b.d(), null, null, outfitFontFamily, null, w_2.e(0.24d), null, null, null, 0L, null, null, null, 0, 0, w_2.g(24), null, null, null, 0, 0, null, 16645977, null);
        y2_2 medium20 = new y2_2(0L, w_2.g(20), d0_2.b.d(), null, null, outfitFontFamily, null, w_2.e(0.2d), null, null, null, 0L, null, null, null, 0, 0, w_2.g(20), null, null, null, 0, 0, null, 16645977, null);
        y2_2 medium18 = new y2_2(0L, w_2.g(18), d0_2.b.d(), null, null, outfitFontFamily, null, w_2.e(0.18d), null, null, null, 0L, null, null, null, 0, 0, w_2.g(18), null, null, null, 0, 0, null, 16645977, null);
        // Styles that pass j_2.b.a() in this slot use the trailing mask 16613209 instead of
        // 16645977. Change the argument and the mask together.
        y2_2 semibold14Aligned = new y2_2(0L, w_2.g(14), d0_2.b.f(), null, null, outfitFontFamily, null, w_2.e(0.14d), null, null, null, 0L, null, null, null, j_2.b.a(), 0, w_2.g(14), null, null, null, 0, 0, null, 16613209, null);
        y2_2 regular14 = new y2_2(0L, w_2.g(14), d0_2.b.e(), null, null, outfitFontFamily, null, w_2.e(0.14d), null, null, null, 0L, null, null, null, 0, 0, w_2.g(14), null, null, null, 0, 0, null, 16645977, null);
        y2_2 light16 = new y2_2(0L, w_2.g(16), d0_2.b.c(), null, null, outfitFontFamily, null, w_2.e(0.16d), null, null, null, 0L, null, null, null, 0, 0, w_2.g(24), null, null, null, 0, 0, null, 16645977, null);
        // Letter spacing here is w_2.g(0), as in regular16 and semibold16, instead of following
        // the size/100 pattern.
        y2_2 medium16Aligned = new y2_2(0L, w_2.g(16), d0_2.b.d(), null, null, outfitFontFamily, null, w_2.g(0), null, null, null, 0L, null, null, null, j_2.b.a(), 0, w_2.g(16), null, null, null, 0, 0, null, 16613209, null);
        y2_2 medium26Aligned = new y2_2(0L, w_2.g(26), d0_2.b.d(), null, null, outfitFontFamily, null, w_2.e(0.26d), null, null, null, 0L, null, null, null, j_2.b.a(), 0, w_2.g(26), null, null, null, 0, 0, null, 16613209, null);
        // Same values as semibold14Aligned, but a separate instance that fills a different slot of
        // m2_2.
        y2_2 otherSemibold14Aligned = new y2_2(0L, w_2.g(14), d0_2.b.f(), null, null, outfitFontFamily, null, w_2.e(0.14d), null, null, null, 0L, null, null, null, j_2.b.a(), 0, w_2.g(14), null, null, null, 0, 0, null, 16613209, null);
        y2_2 semibold24 = new y2_2(0L, w_2.g(24), d0_2.b.f(), null, null, outfitFontFamily, null, w_2.e(0.24d), null, null, null, 0L, null, null, null, 0, 0, w_2.g(24), null, null, null, 0, 0, null, 16645977, null);
        y2_2 regular16 = new y2_2(0L, w_2.g(16), d0_2.b.e(), null, null, outfitFontFamily, null, w_2.g(0), null, null, null, 0L, null, null, null, 0, 0, w_2.g(16), null, null, null, 0, 0, null, 16645977, null);
        y2_2 semibold16 = new y2_2(0L, w_2.g(16), d0_2.b.f(), null, null, outfitFontFamily, null, w_2.g(0), null, null, null, 0L, null, null, null, 0, 0, w_2.g(16), null, null, null, 0, 0, null, 16645977, null);
        y2_2 regular12 = new y2_2(0L, w_2.g(12), d0_2.b.e(), null, null, outfitFontFamily, null, w_2.e(0.12d), null, null, null, 0L, null, null, null, 0, 0, w_2.g(12), null, null, null, 0, 0, null, 16645977, null);
        y2_2 semibold12 = new y2_2(0L, w_2.g(12), d0_2.b.f(), null, null, outfitFontFamily, null, w_2.e(0.12d), null, null, null, 0L, null, null, null, 0, 0, w_2.g(24), null, null, null, 0, 0, null, 16645977, null);
        y2_2 light11 = new y2_2(0L, w_2.g(11), d0_2.b.c(), null, null, outfitFontFamily, null, w_2.e(0.11d), null, null, null, 0L, null, null, null, 0, 0, w_2.g(11), null, null, null, 0, 0, null, 16645977, null);
        // Arguments are positional, so their order decides which slot of m2_2 each style fills;
        // reordering them swaps the styles.
        typography = new m2_2(medium24, medium20, medium18, medium26Aligned, otherSemibold14Aligned, medium16Aligned, semibold24, semibold16, regular16, light16, semibold14Aligned, regular14, light11, semibold12, regular12);
    }
}

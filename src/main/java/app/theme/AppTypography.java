package app.theme;

import androidx.compose.ui.text.style.TextAlign;

import androidx.compose.ui.unit.TextUnitKt;

import com.zenmevia.aimusic.R;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.material3.Typography;

import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontFamilyKt;
import androidx.compose.ui.text.font.FontKt;

public abstract class AppTypography {
    /**
     * Each entry pairs a font resource with a d0_2.b weight, and every style below uses this
     * family.
     */
    private static final FontFamily outfitFontFamily = FontFamilyKt.FontFamily(FontKt.b(R.font.outfit_light, FontWeight.Companion.getLight(), 0, 0, 12, null), FontKt.b(R.font.outfit_regular, FontWeight.Companion.getNormal(), 0, 0, 12, null), FontKt.b(R.font.outfit_medium, FontWeight.Companion.getMedium(), 0, 0, 12, null), FontKt.b(R.font.outfit_semibold, FontWeight.Companion.getSemiBold(), 0, 0, 12, null), FontKt.b(R.font.outfit_bold, FontWeight.Companion.getBold(), 0, 0, 12, null));
    private static final Typography typography;

    public static final Typography getTypography() {
        return typography;
    }

    static {
        // Letter spacing here is the size divided by 100, so 24 gives 0.24. Line height equals the
        // font size everywhere except light16 and semibold12, which use 24.
        TextStyle medium24 = new TextStyle(0L, TextUnitKt.getSp(24), FontWeight.Companion.getMedium(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.24d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null);
        TextStyle medium20 = new TextStyle(0L, TextUnitKt.getSp(20), FontWeight.Companion.getMedium(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.2d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(20), null, null, null, 0, 0, null, 16645977, null);
        TextStyle medium18 = new TextStyle(0L, TextUnitKt.getSp(18), FontWeight.Companion.getMedium(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.18d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(18), null, null, null, 0, 0, null, 16645977, null);
        // Styles that pass j_2.b.a() in this slot use the trailing mask 16613209 instead of
        // 16645977. Change the argument and the mask together.
        TextStyle semibold14Aligned = new TextStyle(0L, TextUnitKt.getSp(14), FontWeight.Companion.getSemiBold(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.14d), null, null, null, 0L, null, null, null, TextAlign.Companion.a(), 0, TextUnitKt.getSp(14), null, null, null, 0, 0, null, 16613209, null);
        TextStyle regular14 = new TextStyle(0L, TextUnitKt.getSp(14), FontWeight.Companion.getNormal(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.14d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(14), null, null, null, 0, 0, null, 16645977, null);
        TextStyle light16 = new TextStyle(0L, TextUnitKt.getSp(16), FontWeight.Companion.getLight(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.16d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null);
        // Letter spacing here is w_2.g(0), as in regular16 and semibold16, instead of following
        // the size/100 pattern.
        TextStyle medium16Aligned = new TextStyle(0L, TextUnitKt.getSp(16), FontWeight.Companion.getMedium(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0), null, null, null, 0L, null, null, null, TextAlign.Companion.a(), 0, TextUnitKt.getSp(16), null, null, null, 0, 0, null, 16613209, null);
        TextStyle medium26Aligned = new TextStyle(0L, TextUnitKt.getSp(26), FontWeight.Companion.getMedium(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.26d), null, null, null, 0L, null, null, null, TextAlign.Companion.a(), 0, TextUnitKt.getSp(26), null, null, null, 0, 0, null, 16613209, null);
        // Same values as semibold14Aligned, but a separate instance that fills a different slot of
        // m2_2.
        TextStyle otherSemibold14Aligned = new TextStyle(0L, TextUnitKt.getSp(14), FontWeight.Companion.getSemiBold(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.14d), null, null, null, 0L, null, null, null, TextAlign.Companion.a(), 0, TextUnitKt.getSp(14), null, null, null, 0, 0, null, 16613209, null);
        TextStyle semibold24 = new TextStyle(0L, TextUnitKt.getSp(24), FontWeight.Companion.getSemiBold(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.24d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null);
        TextStyle regular16 = new TextStyle(0L, TextUnitKt.getSp(16), FontWeight.Companion.getNormal(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(16), null, null, null, 0, 0, null, 16645977, null);
        TextStyle semibold16 = new TextStyle(0L, TextUnitKt.getSp(16), FontWeight.Companion.getSemiBold(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(16), null, null, null, 0, 0, null, 16645977, null);
        TextStyle regular12 = new TextStyle(0L, TextUnitKt.getSp(12), FontWeight.Companion.getNormal(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.12d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(12), null, null, null, 0, 0, null, 16645977, null);
        TextStyle semibold12 = new TextStyle(0L, TextUnitKt.getSp(12), FontWeight.Companion.getSemiBold(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.12d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null);
        TextStyle light11 = new TextStyle(0L, TextUnitKt.getSp(11), FontWeight.Companion.getLight(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.11d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(11), null, null, null, 0, 0, null, 16645977, null);
        // Arguments are positional, so their order decides which slot of m2_2 each style fills;
        // reordering them swaps the styles.
        typography = new Typography(medium24, medium20, medium18, medium26Aligned, otherSemibold14Aligned, medium16Aligned, semibold24, semibold16, regular16, light16, semibold14Aligned, regular14, light11, semibold12, regular12);
    }
}

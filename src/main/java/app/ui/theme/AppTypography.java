package app.ui.theme;

import androidx.compose.ui.text.style.TextAlign;

import androidx.compose.ui.unit.TextUnitKt;

import com.zenmevia.aimusic.R;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.material3.Typography;

import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontFamilyKt;
import androidx.compose.ui.text.font.FontKt;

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
    private static final FontFamily outfitFontFamily = FontFamilyKt.FontFamily(FontKt.b(R.font.outfit_light, FontWeight.Companion.getLight(), 0, 0, 12, null), FontKt.b(R.font.outfit_regular, FontWeight.Companion.getNormal(), 0, 0, 12, null), FontKt.b(R.font.outfit_medium, FontWeight.Companion.getMedium(), 0, 0, 12, null), FontKt.b(R.font.outfit_semibold, FontWeight.Companion.getSemiBold(), 0, 0, 12, null), FontKt.b(R.font.outfit_bold, FontWeight.Companion.getBold(), 0, 0, 12, null));

    public static final Typography getTypography() { return typography; }
    /**
     * Arguments are positional, so the trailing labels depend on order, and moving an entry
     * changes which role it fills. Entries that pass j_2.b.a() as the sixteenth argument carry
     * 16613209 as the last int instead of 16645977, so change the two together.
     */
    private static final Typography typography = new Typography(
            new TextStyle(0L, TextUnitKt.getSp(24), FontWeight.Companion.getMedium(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.24d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null), // display large
            new TextStyle(0L, TextUnitKt.getSp(20), FontWeight.Companion.getMedium(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.2d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(20), null, null, null, 0, 0, null, 16645977, null), // display medium
            new TextStyle(0L, TextUnitKt.getSp(18), FontWeight.Companion.getMedium(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.18d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(18), null, null, null, 0, 0, null, 16645977, null), // display small

            new TextStyle(0L, TextUnitKt.getSp(26), FontWeight.Companion.getMedium(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.26d), null, null, null, 0L, null, null, null, TextAlign.Companion.a(), 0, TextUnitKt.getSp(26), null, null, null, 0, 0, null, 16613209, null), // headline large
            new TextStyle(0L, TextUnitKt.getSp(14), FontWeight.Companion.getSemiBold(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.14d), null, null, null, 0L, null, null, null, TextAlign.Companion.a(), 0, TextUnitKt.getSp(14), null, null, null, 0, 0, null, 16613209, null), // headline medium
            new TextStyle(0L, TextUnitKt.getSp(16), FontWeight.Companion.getMedium(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0), null, null, null, 0L, null, null, null, TextAlign.Companion.a(), 0, TextUnitKt.getSp(16), null, null, null, 0, 0, null, 16613209, null), // headline small
            new TextStyle(0L, TextUnitKt.getSp(24), FontWeight.Companion.getSemiBold(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.24d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null), // title large
            new TextStyle(0L, TextUnitKt.getSp(16), FontWeight.Companion.getSemiBold(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(16), null, null, null, 0, 0, null, 16645977, null), // title medium
            new TextStyle(0L, TextUnitKt.getSp(16), FontWeight.Companion.getNormal(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(16), null, null, null, 0, 0, null, 16645977, null), // title small
            new TextStyle(0L, TextUnitKt.getSp(16), FontWeight.Companion.getLight(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.16d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null), // body large
            new TextStyle(0L, TextUnitKt.getSp(14), FontWeight.Companion.getSemiBold(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.14d), null, null, null, 0L, null, null, null, TextAlign.Companion.a(), 0, TextUnitKt.getSp(14), null, null, null, 0, 0, null, 16613209, null), // body medium
            new TextStyle(0L, TextUnitKt.getSp(14), FontWeight.Companion.getNormal(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.14d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(14), null, null, null, 0, 0, null, 16645977, null), // body small
            new TextStyle(0L, TextUnitKt.getSp(11), FontWeight.Companion.getLight(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.11d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(11), null, null, null, 0, 0, null, 16645977, null), // label large
            new TextStyle(0L, TextUnitKt.getSp(12), FontWeight.Companion.getSemiBold(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.12d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null), // label medium
            new TextStyle(0L, TextUnitKt.getSp(12), FontWeight.Companion.getNormal(), null, null, outfitFontFamily, null, TextUnitKt.getSp(0.12d), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(12), null, null, null, 0, 0, null, 16645977, null) // label small
    );
}

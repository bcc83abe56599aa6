package app.ui.theme

import androidx.compose.ui.text.style.TextAlign

import androidx.compose.ui.unit.sp

import com.zenmevia.aimusic.R

import androidx.compose.ui.text.TextStyle

import androidx.compose.material3.Typography

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font

/**
 * Text styles for the theme, all drawn from one font family. In each style the letter spacing is
 * a hundredth of the size (24 gives 0.24), or zero for headline small, title medium and title
 * small. Line height equals size except in body large and label medium, which use 24.
 */
object AppTypography {

    /**
     * Five files, one per weight. The styles below ask for Light, Normal, Medium and SemiBold, and
     * Bold appears only here. Keep a file here for every weight a style asks for.
     */
    private val outfitFontFamily = FontFamily(Font(R.font.outfit_light, FontWeight.Light), Font(R.font.outfit_regular, FontWeight.Normal), Font(R.font.outfit_medium, FontWeight.Medium), Font(R.font.outfit_semibold, FontWeight.SemiBold), Font(R.font.outfit_bold, FontWeight.Bold))

    /**
     * Arguments are positional, so the trailing labels depend on order, and moving an entry
     * changes which role it fills. Only the headline styles and body medium set textAlign.
     */
    val typography = Typography(
        TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Medium, fontFamily = outfitFontFamily, letterSpacing = 0.24.sp, lineHeight = 24.sp), // display large
        TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Medium, fontFamily = outfitFontFamily, letterSpacing = 0.2.sp, lineHeight = 20.sp), // display medium
        TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Medium, fontFamily = outfitFontFamily, letterSpacing = 0.18.sp, lineHeight = 18.sp), // display small

        TextStyle(fontSize = 26.sp, fontWeight = FontWeight.Medium, fontFamily = outfitFontFamily, letterSpacing = 0.26.sp, textAlign = TextAlign.Center, lineHeight = 26.sp), // headline large
        TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = outfitFontFamily, letterSpacing = 0.14.sp, textAlign = TextAlign.Center, lineHeight = 14.sp), // headline medium
        TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = outfitFontFamily, letterSpacing = 0.sp, textAlign = TextAlign.Center, lineHeight = 16.sp), // headline small
        TextStyle(fontSize = 24.sp, fontWeight = FontWeight.SemiBold, fontFamily = outfitFontFamily, letterSpacing = 0.24.sp, lineHeight = 24.sp), // title large
        TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = outfitFontFamily, letterSpacing = 0.sp, lineHeight = 16.sp), // title medium
        TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = outfitFontFamily, letterSpacing = 0.sp, lineHeight = 16.sp), // title small
        TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Light, fontFamily = outfitFontFamily, letterSpacing = 0.16.sp, lineHeight = 24.sp), // body large
        TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = outfitFontFamily, letterSpacing = 0.14.sp, textAlign = TextAlign.Center, lineHeight = 14.sp), // body medium
        TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = outfitFontFamily, letterSpacing = 0.14.sp, lineHeight = 14.sp), // body small
        TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Light, fontFamily = outfitFontFamily, letterSpacing = 0.11.sp, lineHeight = 11.sp), // label large
        TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, fontFamily = outfitFontFamily, letterSpacing = 0.12.sp, lineHeight = 24.sp), // label medium
        TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = outfitFontFamily, letterSpacing = 0.12.sp, lineHeight = 12.sp) // label small
    )
}

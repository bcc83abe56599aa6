package app.theme

import androidx.compose.ui.text.style.TextAlign

import androidx.compose.ui.unit.sp

import com.zenmevia.aimusic.R

import androidx.compose.ui.text.TextStyle

import androidx.compose.material3.Typography

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font

object AppTypography {
    /**
     * Each entry pairs a font resource with a FontWeight, and every style below uses this
     * family.
     */
    private val outfitFontFamily = FontFamily(Font(R.font.outfit_light, FontWeight.Light), Font(R.font.outfit_regular, FontWeight.Normal), Font(R.font.outfit_medium, FontWeight.Medium), Font(R.font.outfit_semibold, FontWeight.SemiBold), Font(R.font.outfit_bold, FontWeight.Bold))
    val typography: Typography

    init {
        // Letter spacing here is the size divided by 100, so 24 gives 0.24. Line height equals the
        // font size everywhere except light16 and semibold12, which use 24.
        val medium24 = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Medium, fontFamily = outfitFontFamily, letterSpacing = 0.24.sp, lineHeight = 24.sp)
        val medium20 = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Medium, fontFamily = outfitFontFamily, letterSpacing = 0.2.sp, lineHeight = 20.sp)
        val medium18 = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Medium, fontFamily = outfitFontFamily, letterSpacing = 0.18.sp, lineHeight = 18.sp)
        // The *Aligned styles set textAlign = TextAlign.Center; the others leave it unset.
        val semibold14Aligned = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = outfitFontFamily, letterSpacing = 0.14.sp, textAlign = TextAlign.Center, lineHeight = 14.sp)
        val regular14 = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = outfitFontFamily, letterSpacing = 0.14.sp, lineHeight = 14.sp)
        val light16 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Light, fontFamily = outfitFontFamily, letterSpacing = 0.16.sp, lineHeight = 24.sp)
        // Letter spacing here is 0.sp, as in regular16 and semibold16, instead of following
        // the size/100 pattern.
        val medium16Aligned = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = outfitFontFamily, letterSpacing = 0.sp, textAlign = TextAlign.Center, lineHeight = 16.sp)
        val medium26Aligned = TextStyle(fontSize = 26.sp, fontWeight = FontWeight.Medium, fontFamily = outfitFontFamily, letterSpacing = 0.26.sp, textAlign = TextAlign.Center, lineHeight = 26.sp)
        // Same values as semibold14Aligned, but a separate instance that fills a different slot of
        // Typography.
        val otherSemibold14Aligned = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = outfitFontFamily, letterSpacing = 0.14.sp, textAlign = TextAlign.Center, lineHeight = 14.sp)
        val semibold24 = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.SemiBold, fontFamily = outfitFontFamily, letterSpacing = 0.24.sp, lineHeight = 24.sp)
        val regular16 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = outfitFontFamily, letterSpacing = 0.sp, lineHeight = 16.sp)
        val semibold16 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = outfitFontFamily, letterSpacing = 0.sp, lineHeight = 16.sp)
        val regular12 = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = outfitFontFamily, letterSpacing = 0.12.sp, lineHeight = 12.sp)
        val semibold12 = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, fontFamily = outfitFontFamily, letterSpacing = 0.12.sp, lineHeight = 24.sp)
        val light11 = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Light, fontFamily = outfitFontFamily, letterSpacing = 0.11.sp, lineHeight = 11.sp)
        // Arguments are positional, so their order decides which slot of Typography each style
        // fills; reordering them swaps the styles.
        typography = Typography(medium24, medium20, medium18, medium26Aligned, otherSemibold14Aligned, medium16Aligned, semibold24, semibold16, regular16, light16, semibold14Aligned, regular14, light11, semibold12, regular12)
    }
}

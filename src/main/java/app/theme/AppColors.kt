package app.theme

import androidx.compose.ui.geometry.Offset

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Fixed palette: every value is set once when the object loads and is only read afterwards.
 */
object AppColors {
    val accentGradient: Brush
    val buttonGradient: Brush
    val cardBorderGradient: Brush
    val cardGradient: Brush
    val chipGradient: Brush
    val heroGradient: Brush
    val navGradient: Brush
    /**
     * primaryDark and primaryContainer are built from the same literal; they are separate
     * properties, so editing one leaves the other unchanged.
     */
    val primaryDark = Color(4279703319L)
    val primaryContainer = Color(4279703319L)
    val accentBlue = Color(4281019179L)
    val accentGreen = Color(4279769112L)
    val accentRed = Color(4294835103L)
    val accentPink = Color(4292148856L)

    val primaryLight = Color(4285583505L)
    val secondary = Color(4279045389L)
    val tertiary = Color(4281545523L)
    val surfaceVariant = Color(4289243304L)
    val surfaceTint = Color(4280558371L)
    val inverseSurface = Color(4280887593L)
    val onSecondary = Color(4292344213L)
    val outlineVariant = Color(4280805720L)
    val scrim = Color(4283519313L)
    /**
     * Unlike the gradients in the init block, this one is a linearGradient that passes
     * Offset.Zero and Offset.Infinite as start and end.
     */
    val primaryGradient = Brush.linearGradient(listOf(Color(4279880781L), Color(4287299434L)), Offset.Zero, Offset.Infinite)
    val tertiaryContainer = Color(4280690214L)
    val error = Color(4281677109L)
    /**
     * The first stop repeats the literal used for error, and only the third stop goes through
     * copy, with alpha 0.7f.
     */
    val fabGradient = Brush.horizontalGradient(listOf(Color(4281677109L), Color(4281808695L), Color(4283848278L).copy(alpha = 0.7f)))
    val background = Color(4293411151L)
    val onSurface = Color(4287072135L)
    val outline = Color(4285887861L)
    val surfaceContainer = Color(4292861919L)
    val onTertiary = Color(4281611316L)
    val dividerColor = Color(4293018692L)

    init {
        // Shared by heroGradient and accentGradient so that both use the same stop value.
        val gradientColor = Color(4285780368L)
        // accentPink is read here, so its declaration must stay above this init block; a property
        // declared below the block would still be unset when it runs.
        val heroColors = listOf(gradientColor, accentPink)
        heroGradient = Brush.horizontalGradient(heroColors)
        // Uses the same two stops as heroGradient in reverse order, built through verticalGradient
        // rather than horizontalGradient.
        accentGradient = Brush.verticalGradient(listOf(accentPink, gradientColor))
        buttonGradient = Brush.horizontalGradient(listOf(Color(4282564396L).copy(alpha = 0.8f), Color(4278456070L)))
        cardBorderGradient = Brush.horizontalGradient(listOf(Color(4292714280L), Color(4280421888L)))
        // chipGradient and navGradient differ only in their first stop; both pass every stop
        // through copy(alpha = 0.2f).
        chipGradient = Brush.horizontalGradient(listOf(Color(4281261119L).copy(alpha = 0.2f), Color.White.copy(alpha = 0.2f)))
        navGradient = Brush.horizontalGradient(listOf(Color(4293297410L).copy(alpha = 0.2f), Color.White.copy(alpha = 0.2f)))
        // The first stop repeats primaryLight's literal, so a change to primaryLight does not
        // carry over to this gradient.
        cardGradient = Brush.horizontalGradient(listOf(Color(4285583505L), Color(4286443091L)))
    }
}

package app.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Shared colour values and gradients for the theme. Properties are initialised in textual order
 * when the object loads. A property read inside another property's initialiser must therefore be
 * declared above it.
 */
object AppColors {

    /* ── Foundation ──── */
    val navy = Color(4281019179L)
    val teal = Color(4279769112L)
    val slate = Color(4280805720L)
    val ivory = Color(4280690214L)
    val cream = Color(4294835103L)
    val rose = Color(4281611316L)
    val amber = Color(4293018692L)
    /**
     * gold must stay above the gradient properties because primaryGradient and
     * primaryGradientReverse read it during initialisation. Declaring it below them would read it
     * before it is set.
     */
    val gold = Color(4292148856L)

    val canvas = Color(4292861919L)

    val surface = Color(4292344213L)

    val outline = Color(4285887861L)

    val mutedText = Color(4289243304L)

    val surfaceDim = Color(4287072135L)

    val cardGradient = Color(4281677109L)

    val primary = Color(4279045389L)

    val divider = Color(4283519313L)

    val accent = Color(4279703319L)

    val errorColor = Color(4285583505L)

    val tertiary = Color(4281545523L)

    val highlight = Color(4293411151L)

    /**
     * This holds the same value as accent, but the two are separate properties, so changing one
     * leaves the other as it is.
     */
    val secondaryText = Color(4279703319L)

    val disabled = Color(4280887593L)

    val shadow = Color(4280558371L)

    /** The unfilled part of a progress bar (the how-to's upload bar). */
    val progressTrack = Color(4281992764L)

    /* ── Gradients ──── */
    /**
     * The first stop is an inline literal that is not one of the named properties above, so no
     * property exposes it on its own.
     */
    val primaryGradient = Brush.horizontalGradient(listOf(Color(4285780368L), gold))

    /**
     * This has the same two stops as primaryGradient in reverse order, built through
     * verticalGradient rather than horizontalGradient. Change both together to keep them mirrored.
     */
    val primaryGradientReverse = Brush.verticalGradient(listOf(gold, Color(4285780368L)))

    val heroGradient = Brush.horizontalGradient(listOf(Color(4282564396L).copy(alpha = 0.8f), Color(4278456070L)))

    val accentGradient = Brush.horizontalGradient(listOf(Color(4292714280L), Color(4280421888L)))

    val chipGradient = Brush.horizontalGradient(listOf(Color(4281261119L).copy(alpha = 0.2f), Color.White.copy(alpha = 0.2f)))

    /**
     * This differs from chipGradient only in the first stop's base value. Both pass every stop
     * through copy(alpha = 0.2f).
     */
    val chipGradientAlt = Brush.horizontalGradient(listOf(Color(4293297410L).copy(alpha = 0.2f), Color.White.copy(alpha = 0.2f)))

    /**
     * The first stop repeats errorColor's literal instead of reading the property, so a change to
     * errorColor does not carry over here.
     */
    val errorGradient = Brush.horizontalGradient(listOf(Color(4285583505L), Color(4286443091L)))

    /**
     * This is the only three-stop gradient, and its first stop repeats cardGradient's literal.
     * Only the third stop goes through copy, with alpha 0.7f.
     */
    val darkGradient = Brush.horizontalGradient(listOf(Color(4281677109L), Color(4281808695L), Color(4283848278L).copy(alpha = 0.7f)))
}

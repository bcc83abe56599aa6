package app.ui.theme;

import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import kotlin.collections.CollectionsKt;

/**
 * Shared colour values and gradients for the theme. Static fields are initialised in textual order
 * when the class loads. A field read inside another field's initialiser must therefore be declared
 * above it.
 */
public abstract class AppColors {

    /* ── Foundation ──── */
    private static final long navy = ColorKt.Color(4281019179L);
    private static final long teal = ColorKt.Color(4279769112L);
    private static final long slate = ColorKt.Color(4280805720L);
    private static final long ivory = ColorKt.Color(4280690214L);
    private static final long cream = ColorKt.Color(4294835103L);
    private static final long rose = ColorKt.Color(4281611316L);
    private static final long amber = ColorKt.Color(4293018692L);
    /**
     * gold must stay above the gradient fields because primaryGradient and primaryGradientReverse
     * read it during class initialisation. Declaring it below them would be a forward reference
     * and would not compile.
     */
    private static final long gold = ColorKt.Color(4292148856L);

    public static final long getNavy() { return navy; }

    public static final long getTeal() { return teal; }

    public static final long getSlate() { return slate; }

    public static final long getIvory() { return ivory; }

    public static final long getCream() { return cream; }

    public static final long getRose() { return rose; }

    public static final long getAmber() { return amber; }

    public static final long getCanvas() { return canvas; }
    private static final long canvas = ColorKt.Color(4292861919L);

    public static final long getSurface() { return surface; }
    private static final long surface = ColorKt.Color(4292344213L);

    public static final long getOutline() { return outline; }
    private static final long outline = ColorKt.Color(4285887861L);

    public static final long getMutedText() { return mutedText; }
    private static final long mutedText = ColorKt.Color(4289243304L);

    public static final long getSurfaceDim() { return surfaceDim; }
    private static final long surfaceDim = ColorKt.Color(4287072135L);

    public static final long getCardGradient() { return cardGradient; }
    private static final long cardGradient = ColorKt.Color(4281677109L);

    public static final long getPrimary() { return primary; }
    private static final long primary = ColorKt.Color(4279045389L);

    public static final long getDivider() { return divider; }
    private static final long divider = ColorKt.Color(4283519313L);

    public static final long getAccent() { return accent; }
    private static final long accent = ColorKt.Color(4279703319L);

    public static final long getErrorColor() { return errorColor; }
    private static final long errorColor = ColorKt.Color(4285583505L);

    public static final long getTertiary() { return tertiary; }
    private static final long tertiary = ColorKt.Color(4281545523L);

    public static final long getHighlight() { return highlight; }
    private static final long highlight = ColorKt.Color(4293411151L);

    public static final long getSecondaryText() { return secondaryText; }
    /**
     * This holds the same value as accent, but the two are separate fields, so changing one leaves
     * the other as it is.
     */
    private static final long secondaryText = ColorKt.Color(4279703319L);

    public static final long getDisabled() { return disabled; }
    private static final long disabled = ColorKt.Color(4280887593L);

    public static final long getGold() { return gold; }

    public static final long getShadow() { return shadow; }
    private static final long shadow = ColorKt.Color(4280558371L);

    /* ── Gradients ──── */
    public static final Brush getPrimaryGradient() { return primaryGradient; }
    /**
     * The first stop is an inline literal that is not one of the named fields above, so no getter
     * exposes it on its own.
     */
    private static final Brush primaryGradient = Brush.Companion.b(Brush.Companion, CollectionsKt.listOf(new Color[]{Color.j(ColorKt.Color(4285780368L)), Color.j(gold)}), 0.0f, 0.0f, 0, 14, null);

    public static final Brush getPrimaryGradientReverse() { return primaryGradientReverse; }
    /**
     * This has the same two stops as primaryGradient in reverse order, built through Companion.j
     * rather than Companion.b. Change both together to keep them mirrored.
     */
    private static final Brush primaryGradientReverse = Brush.Companion.j(Brush.Companion, CollectionsKt.listOf(new Color[]{Color.j(gold), Color.j(ColorKt.Color(4285780368L))}), 0.0f, 0.0f, 0, 14, null);

    public static final Brush getHeroGradient() { return heroGradient; }
    private static final Brush heroGradient = Brush.Companion.b(Brush.Companion, CollectionsKt.listOf(new Color[]{Color.j(Color.n(ColorKt.Color(4282564396L), 0.8f, 0.0f, 0.0f, 0.0f, 14, null)), Color.j(ColorKt.Color(4278456070L))}), 0.0f, 0.0f, 0, 14, null);

    public static final Brush getAccentGradient() { return accentGradient; }
    private static final Brush accentGradient = Brush.Companion.b(Brush.Companion, CollectionsKt.listOf(new Color[]{Color.j(ColorKt.Color(4292714280L)), Color.j(ColorKt.Color(4280421888L))}), 0.0f, 0.0f, 0, 14, null);

    public static final Brush getChipGradient() { return chipGradient; }
    private static final Brush chipGradient = Brush.Companion.b(Brush.Companion, CollectionsKt.listOf(new Color[]{Color.j(Color.n(ColorKt.Color(4281261119L), 0.2f, 0.0f, 0.0f, 0.0f, 14, null)), Color.j(Color.n(Color.Companion.i(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null))}), 0.0f, 0.0f, 0, 14, null);

    public static final Brush getChipGradientAlt() { return chipGradientAlt; }
    /**
     * This differs from chipGradient only in the first stop's base value. Both pass every stop
     * through q1_2.n with 0.2f.
     */
    private static final Brush chipGradientAlt = Brush.Companion.b(Brush.Companion, CollectionsKt.listOf(new Color[]{Color.j(Color.n(ColorKt.Color(4293297410L), 0.2f, 0.0f, 0.0f, 0.0f, 14, null)), Color.j(Color.n(Color.Companion.i(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null))}), 0.0f, 0.0f, 0, 14, null);

    public static final Brush getErrorGradient() { return errorGradient; }
    /**
     * The first stop repeats errorColor's literal instead of reading the field, so a change to
     * errorColor does not carry over here.
     */
    private static final Brush errorGradient = Brush.Companion.b(Brush.Companion, CollectionsKt.listOf(new Color[]{Color.j(ColorKt.Color(4285583505L)), Color.j(ColorKt.Color(4286443091L))}), 0.0f, 0.0f, 0, 14, null);

    public static final Brush getDarkGradient() { return darkGradient; }
    /**
     * This is the only three-stop gradient, and its first stop repeats cardGradient's literal.
     * Only the third stop goes through q1_2.n, with 0.7f.
     */
    private static final Brush darkGradient = Brush.Companion.b(Brush.Companion, CollectionsKt.listOf(new Color[]{Color.j(ColorKt.Color(4281677109L)), Color.j(ColorKt.Color(4281808695L)), Color.j(Color.n(ColorKt.Color(4283848278L), 0.7f, 0.0f, 0.0f, 0.0f, 14, null))}), 0.0f, 0.0f, 0, 14, null);
}

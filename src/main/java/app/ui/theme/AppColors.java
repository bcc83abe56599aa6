package app.ui.theme;

import s1.g1_2;
import s1.q1_2;
import s1.r1_2;

import vi.v_2;

/**
 * Shared colour values and gradients for the theme. Static fields are initialised in textual order
 * when the class loads. A field read inside another field's initialiser must therefore be declared
 * above it.
 */
public abstract class AppColors {

    /* ── Foundation ──── */
    private static final long navy = r1_2.d(4281019179L);
    private static final long teal = r1_2.d(4279769112L);
    private static final long slate = r1_2.d(4280805720L);
    private static final long ivory = r1_2.d(4280690214L);
    private static final long cream = r1_2.d(4294835103L);
    private static final long rose = r1_2.d(4281611316L);
    private static final long amber = r1_2.d(4293018692L);
    /**
     * gold must stay above the gradient fields because primaryGradient and primaryGradientReverse
     * read it during class initialisation. Declaring it below them would be a forward reference
     * and would not compile.
     */
    private static final long gold = r1_2.d(4292148856L);

    public static final long getNavy() { return navy; }

    public static final long getTeal() { return teal; }

    public static final long getSlate() { return slate; }

    public static final long getIvory() { return ivory; }

    public static final long getCream() { return cream; }

    public static final long getRose() { return rose; }

    public static final long getAmber() { return amber; }

    public static final long getCanvas() { return canvas; }
    private static final long canvas = r1_2.d(4292861919L);

    public static final long getSurface() { return surface; }
    private static final long surface = r1_2.d(4292344213L);

    public static final long getOutline() { return outline; }
    private static final long outline = r1_2.d(4285887861L);

    public static final long getMutedText() { return mutedText; }
    private static final long mutedText = r1_2.d(4289243304L);

    public static final long getSurfaceDim() { return surfaceDim; }
    private static final long surfaceDim = r1_2.d(4287072135L);

    public static final long getCardGradient() { return cardGradient; }
    private static final long cardGradient = r1_2.d(4281677109L);

    public static final long getPrimary() { return primary; }
    private static final long primary = r1_2.d(4279045389L);

    public static final long getDivider() { return divider; }
    private static final long divider = r1_2.d(4283519313L);

    public static final long getAccent() { return accent; }
    private static final long accent = r1_2.d(4279703319L);

    public static final long getErrorColor() { return errorColor; }
    private static final long errorColor = r1_2.d(4285583505L);

    public static final long getTertiary() { return tertiary; }
    private static final long tertiary = r1_2.d(4281545523L);

    public static final long getHighlight() { return highlight; }
    private static final long highlight = r1_2.d(4293411151L);

    public static final long getSecondaryText() { return secondaryText; }
    /**
     * This holds the same value as accent, but the two are separate fields, so changing one leaves
     * the other as it is.
     */
    private static final long secondaryText = r1_2.d(4279703319L);

    public static final long getDisabled() { return disabled; }
    private static final long disabled = r1_2.d(4280887593L);

    public static final long getGold() { return gold; }

    public static final long getShadow() { return shadow; }
    private static final long shadow = r1_2.d(4280558371L);

    /* ── Gradients ──── */
    public static final g1_2 getPrimaryGradient() { return primaryGradient; }
    /**
     * The first stop is an inline literal that is not one of the named fields above, so no getter
     * exposes it on its own.
     */
    private static final g1_2 primaryGradient = g1_2.Companion.b(g1_2.Companion, v_2.r(new q1_2[]{q1_2.j(r1_2.d(4285780368L)), q1_2.j(gold)}), 0.0f, 0.0f, 0, 14, null);

    public static final g1_2 getPrimaryGradientReverse() { return primaryGradientReverse; }
    /**
     * This has the same two stops as primaryGradient in reverse order, built through Companion.j
     * rather than Companion.b. Change both together to keep them mirrored.
     */
    private static final g1_2 primaryGradientReverse = g1_2.Companion.j(g1_2.Companion, v_2.r(new q1_2[]{q1_2.j(gold), q1_2.j(r1_2.d(4285780368L))}), 0.0f, 0.0f, 0, 14, null);

    public static final g1_2 getHeroGradient() { return heroGradient; }
    private static final g1_2 heroGradient = g1_2.Companion.b(g1_2.Companion, v_2.r(new q1_2[]{q1_2.j(q1_2.n(r1_2.d(4282564396L), 0.8f, 0.0f, 0.0f, 0.0f, 14, null)), q1_2.j(r1_2.d(4278456070L))}), 0.0f, 0.0f, 0, 14, null);

    public static final g1_2 getAccentGradient() { return accentGradient; }
    private static final g1_2 accentGradient = g1_2.Companion.b(g1_2.Companion, v_2.r(new q1_2[]{q1_2.j(r1_2.d(4292714280L)), q1_2.j(r1_2.d(4280421888L))}), 0.0f, 0.0f, 0, 14, null);

    public static final g1_2 getChipGradient() { return chipGradient; }
    private static final g1_2 chipGradient = g1_2.Companion.b(g1_2.Companion, v_2.r(new q1_2[]{q1_2.j(q1_2.n(r1_2.d(4281261119L), 0.2f, 0.0f, 0.0f, 0.0f, 14, null)), q1_2.j(q1_2.n(q1_2.b.i(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null))}), 0.0f, 0.0f, 0, 14, null);

    public static final g1_2 getChipGradientAlt() { return chipGradientAlt; }
    /**
     * This differs from chipGradient only in the first stop's base value. Both pass every stop
     * through q1_2.n with 0.2f.
     */
    private static final g1_2 chipGradientAlt = g1_2.Companion.b(g1_2.Companion, v_2.r(new q1_2[]{q1_2.j(q1_2.n(r1_2.d(4293297410L), 0.2f, 0.0f, 0.0f, 0.0f, 14, null)), q1_2.j(q1_2.n(q1_2.b.i(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null))}), 0.0f, 0.0f, 0, 14, null);

    public static final g1_2 getErrorGradient() { return errorGradient; }
    /**
     * The first stop repeats errorColor's literal instead of reading the field, so a change to
     * errorColor does not carry over here.
     */
    private static final g1_2 errorGradient = g1_2.Companion.b(g1_2.Companion, v_2.r(new q1_2[]{q1_2.j(r1_2.d(4285583505L)), q1_2.j(r1_2.d(4286443091L))}), 0.0f, 0.0f, 0, 14, null);

    public static final g1_2 getDarkGradient() { return darkGradient; }
    /**
     * This is the only three-stop gradient, and its first stop repeats cardGradient's literal.
     * Only the third stop goes through q1_2.n, with 0.7f.
     */
    private static final g1_2 darkGradient = g1_2.Companion.b(g1_2.Companion, v_2.r(new q1_2[]{q1_2.j(r1_2.d(4281677109L)), q1_2.j(r1_2.d(4281808695L)), q1_2.j(q1_2.n(r1_2.d(4283848278L), 0.7f, 0.0f, 0.0f, 0.0f, 14, null))}), 0.0f, 0.0f, 0, 14, null);
}

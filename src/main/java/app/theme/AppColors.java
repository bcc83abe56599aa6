package app.theme;

import java.util.List;

import r1.f_2;

import s1.g1_2;
import s1.q1_2;
import s1.r1_2;

import wi.v_2;

/**
 * Fixed palette: every value is set once at class load and is read only through the static
 * getters.
 */
public abstract class AppColors {
    private static final g1_2 accentGradient;
    private static final g1_2 buttonGradient;
    private static final g1_2 cardBorderGradient;
    private static final g1_2 cardGradient;
    private static final g1_2 chipGradient;
    private static final g1_2 heroGradient;
    private static final g1_2 navGradient;
    /**
     * primaryDark and primaryContainer are built from the same literal; they are separate fields,
     * so editing one leaves the other unchanged.
     */
    private static final long primaryDark = r1_2.d(4279703319L);
    private static final long primaryContainer = r1_2.d(4279703319L);
    private static final long accentBlue = r1_2.d(4281019179L);
    private static final long accentGreen = r1_2.d(4279769112L);
    private static final long accentRed = r1_2.d(4294835103L);
    private static final long accentPink = r1_2.d(4292148856L);

    public static final long getPrimaryDark() {
        return primaryDark;
    }

    public static final long getPrimaryContainer() {
        return primaryContainer;
    }

    public static final long getAccentBlue() {
        return accentBlue;
    }

    public static final long getAccentGreen() {
        return accentGreen;
    }

    public static final long getAccentRed() {
        return accentRed;
    }

    public static final long getAccentPink() {
        return accentPink;
    }

    private static final long primaryLight = r1_2.d(4285583505L);
    private static final long secondary = r1_2.d(4279045389L);
    private static final long tertiary = r1_2.d(4281545523L);
    private static final long surfaceVariant = r1_2.d(4289243304L);
    private static final long surfaceTint = r1_2.d(4280558371L);
    private static final long inverseSurface = r1_2.d(4280887593L);
    private static final long onSecondary = r1_2.d(4292344213L);
    private static final long outlineVariant = r1_2.d(4280805720L);
    private static final long scrim = r1_2.d(4283519313L);
    /**
     * Unlike the gradients in the static block, this one passes f_2.b.c() and f_2.b.a() in place
     * of the two 0.0f arguments.
     */
    private static final g1_2 primaryGradient = g1_2.a_2.e(g1_2.Companion, v_2.r(new q1_2[]{q1_2.j(r1_2.d(4279880781L)), q1_2.j(r1_2.d(4287299434L))}), f_2.b.c(), f_2.b.a(), 0, 8, null);
    private static final long tertiaryContainer = r1_2.d(4280690214L);
    private static final long error = r1_2.d(4281677109L);
    /**
     * The first stop repeats the literal used for error, and only the third stop goes through
     * q1_2.n with 0.7f.
     */
    private static final g1_2 fabGradient = g1_2.a_2.b(g1_2.Companion, v_2.r(new q1_2[]{q1_2.j(r1_2.d(4281677109L)), q1_2.j(r1_2.d(4281808695L)), q1_2.j(q1_2.n(r1_2.d(4283848278L), 0.7f, 0.0f, 0.0f, 0.0f, 14, null))}), 0.0f, 0.0f, 0, 14, null);
    private static final long background = r1_2.d(4293411151L);
    private static final long onSurface = r1_2.d(4287072135L);
    private static final long outline = r1_2.d(4285887861L);
    private static final long surfaceContainer = r1_2.d(4292861919L);
    private static final long onTertiary = r1_2.d(4281611316L);
    private static final long dividerColor = r1_2.d(4293018692L);

    public static final g1_2 getHeroGradient() {
        return heroGradient;
    }

    public static final g1_2 getAccentGradient() {
        return accentGradient;
    }

    public static final g1_2 getButtonGradient() {
        return buttonGradient;
    }

    public static final g1_2 getChipGradient() {
        return chipGradient;
    }

    public static final g1_2 getNavGradient() {
        return navGradient;
    }

    public static final g1_2 getCardBorderGradient() {
        return cardBorderGradient;
    }

    public static final g1_2 getCardGradient() {
        return cardGradient;
    }

    public static final long getPrimaryLight() {
        return primaryLight;
    }

    public static final long getSecondary() {
        return secondary;
    }

    public static final long getTertiary() {
        return tertiary;
    }

    public static final long getSurfaceVariant() {
        return surfaceVariant;
    }

    public static final long getSurfaceTint() {
        return surfaceTint;
    }

    public static final long getInverseSurface() {
        return inverseSurface;
    }

    public static final long getOnSecondary() {
        return onSecondary;
    }

    public static final long getOutlineVariant() {
        return outlineVariant;
    }

    public static final long getScrim() {
        return scrim;
    }

    public static final g1_2 getPrimaryGradient() {
        return primaryGradient;
    }

    public static final long getTertiaryContainer() {
        return tertiaryContainer;
    }

    public static final long getError() {
        return error;
    }

    public static final g1_2 getFabGradient() {
        return fabGradient;
    }

    public static final long getBackground() {
        return background;
    }

    public static final long getOnSurface() {
        return onSurface;
    }

    public static final long getOutline() {
        return outline;
    }

    public static final long getSurfaceContainer() {
        return surfaceContainer;
    }

    public static final long getOnTertiary() {
        return onTertiary;
    }

    public static final long getDividerColor() {
        return dividerColor;
    }

    static {
        // Shared by heroGradient and accentGradient so that both use the same stop value.
        long gradientColor = r1_2.d(4285780368L);
        // accentPink is read here, so its declaration must stay above this static block; reading a
        // field declared below the block by simple name would not compile.
        List<q1_2> heroColors = v_2.r(new q1_2[]{q1_2.j(gradientColor), q1_2.j(accentPink)});
        heroGradient = g1_2.a_2.b(g1_2.Companion, heroColors, 0.0f, 0.0f, 0, 14, null);
        // Uses the same two stops as heroGradient in reverse order, built through a_2.j rather
        // than a_2.b.
        accentGradient = g1_2.a_2.j(g1_2.Companion, v_2.r(new q1_2[]{q1_2.j(accentPink), q1_2.j(gradientColor)}), 0.0f, 0.0f, 0, 14, null);
        buttonGradient = g1_2.a_2.b(g1_2.Companion, v_2.r(new q1_2[]{q1_2.j(q1_2.n(r1_2.d(4282564396L), 0.8f, 0.0f, 0.0f, 0.0f, 14, null)), q1_2.j(r1_2.d(4278456070L))}), 0.0f, 0.0f, 0, 14, null);
        cardBorderGradient = g1_2.a_2.b(g1_2.Companion, v_2.r(new q1_2[]{q1_2.j(r1_2.d(4292714280L)), q1_2.j(r1_2.d(4280421888L))}), 0.0f, 0.0f, 0, 14, null);
        // chipGradient and navGradient differ only in their first stop; both pass every stop
        // through q1_2.n with 0.2f.
        chipGradient = g1_2.a_2.b(g1_2.Companion, v_2.r(new q1_2[]{q1_2.j(q1_2.n(r1_2.d(4281261119L), 0.2f, 0.0f, 0.0f, 0.0f, 14, null)), q1_2.j(q1_2.n(q1_2.b.i(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null))}), 0.0f, 0.0f, 0, 14, null);
        navGradient = g1_2.a_2.b(g1_2.Companion, v_2.r(new q1_2[]{q1_2.j(q1_2.n(r1_2.d(4293297410L), 0.2f, 0.0f, 0.0f, 0.0f, 14, null)), q1_2.j(q1_2.n(q1_2.b.i(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null))}), 0.0f, 0.0f, 0, 14, null);
        // The first stop repeats primaryLight's literal, so a change to primaryLight does not
        // carry over to this gradient.
        cardGradient = g1_2.a_2.b(g1_2.Companion, v_2.r(new q1_2[]{q1_2.j(r1_2.d(4285583505L)), q1_2.j(r1_2.d(4286443091L))}), 0.0f, 0.0f, 0, 14, null);
    }
}

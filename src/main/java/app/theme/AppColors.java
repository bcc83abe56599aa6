package app.theme;

import java.util.List;

import androidx.compose.ui.geometry.Offset;

import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import kotlin.collections.CollectionsKt;

/**
 * Fixed palette: every value is set once at class load and is read only through the static
 * getters.
 */
public abstract class AppColors {
    private static final Brush accentGradient;
    private static final Brush buttonGradient;
    private static final Brush cardBorderGradient;
    private static final Brush cardGradient;
    private static final Brush chipGradient;
    private static final Brush heroGradient;
    private static final Brush navGradient;
    /**
     * primaryDark and primaryContainer are built from the same literal; they are separate fields,
     * so editing one leaves the other unchanged.
     */
    private static final long primaryDark = ColorKt.Color(4279703319L);
    private static final long primaryContainer = ColorKt.Color(4279703319L);
    private static final long accentBlue = ColorKt.Color(4281019179L);
    private static final long accentGreen = ColorKt.Color(4279769112L);
    private static final long accentRed = ColorKt.Color(4294835103L);
    private static final long accentPink = ColorKt.Color(4292148856L);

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

    private static final long primaryLight = ColorKt.Color(4285583505L);
    private static final long secondary = ColorKt.Color(4279045389L);
    private static final long tertiary = ColorKt.Color(4281545523L);
    private static final long surfaceVariant = ColorKt.Color(4289243304L);
    private static final long surfaceTint = ColorKt.Color(4280558371L);
    private static final long inverseSurface = ColorKt.Color(4280887593L);
    private static final long onSecondary = ColorKt.Color(4292344213L);
    private static final long outlineVariant = ColorKt.Color(4280805720L);
    private static final long scrim = ColorKt.Color(4283519313L);
    /**
     * Unlike the gradients in the static block, this one passes f_2.b.c() and f_2.b.a() in place
     * of the two 0.0f arguments.
     */
    private static final Brush primaryGradient = Brush.Companion.e(Brush.Companion, CollectionsKt.listOf(new Color[]{Color.j(ColorKt.Color(4279880781L)), Color.j(ColorKt.Color(4287299434L))}), Offset.Companion.c(), Offset.Companion.a(), 0, 8, null);
    private static final long tertiaryContainer = ColorKt.Color(4280690214L);
    private static final long error = ColorKt.Color(4281677109L);
    /**
     * The first stop repeats the literal used for error, and only the third stop goes through
     * q1_2.n with 0.7f.
     */
    private static final Brush fabGradient = Brush.Companion.b(Brush.Companion, CollectionsKt.listOf(new Color[]{Color.j(ColorKt.Color(4281677109L)), Color.j(ColorKt.Color(4281808695L)), Color.j(Color.n(ColorKt.Color(4283848278L), 0.7f, 0.0f, 0.0f, 0.0f, 14, null))}), 0.0f, 0.0f, 0, 14, null);
    private static final long background = ColorKt.Color(4293411151L);
    private static final long onSurface = ColorKt.Color(4287072135L);
    private static final long outline = ColorKt.Color(4285887861L);
    private static final long surfaceContainer = ColorKt.Color(4292861919L);
    private static final long onTertiary = ColorKt.Color(4281611316L);
    private static final long dividerColor = ColorKt.Color(4293018692L);

    public static final Brush getHeroGradient() {
        return heroGradient;
    }

    public static final Brush getAccentGradient() {
        return accentGradient;
    }

    public static final Brush getButtonGradient() {
        return buttonGradient;
    }

    public static final Brush getChipGradient() {
        return chipGradient;
    }

    public static final Brush getNavGradient() {
        return navGradient;
    }

    public static final Brush getCardBorderGradient() {
        return cardBorderGradient;
    }

    public static final Brush getCardGradient() {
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

    public static final Brush getPrimaryGradient() {
        return primaryGradient;
    }

    public static final long getTertiaryContainer() {
        return tertiaryContainer;
    }

    public static final long getError() {
        return error;
    }

    public static final Brush getFabGradient() {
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
        long gradientColor = ColorKt.Color(4285780368L);
        // accentPink is read here, so its declaration must stay above this static block; reading a
        // field declared below the block by simple name would not compile.
        List<Color> heroColors = CollectionsKt.listOf(new Color[]{Color.j(gradientColor), Color.j(accentPink)});
        heroGradient = Brush.Companion.b(Brush.Companion, heroColors, 0.0f, 0.0f, 0, 14, null);
        // Uses the same two stops as heroGradient in reverse order, built through a_2.j rather
        // than a_2.b.
        accentGradient = Brush.Companion.j(Brush.Companion, CollectionsKt.listOf(new Color[]{Color.j(accentPink), Color.j(gradientColor)}), 0.0f, 0.0f, 0, 14, null);
        buttonGradient = Brush.Companion.b(Brush.Companion, CollectionsKt.listOf(new Color[]{Color.j(Color.n(ColorKt.Color(4282564396L), 0.8f, 0.0f, 0.0f, 0.0f, 14, null)), Color.j(ColorKt.Color(4278456070L))}), 0.0f, 0.0f, 0, 14, null);
        cardBorderGradient = Brush.Companion.b(Brush.Companion, CollectionsKt.listOf(new Color[]{Color.j(ColorKt.Color(4292714280L)), Color.j(ColorKt.Color(4280421888L))}), 0.0f, 0.0f, 0, 14, null);
        // chipGradient and navGradient differ only in their first stop; both pass every stop
        // through q1_2.n with 0.2f.
        chipGradient = Brush.Companion.b(Brush.Companion, CollectionsKt.listOf(new Color[]{Color.j(Color.n(ColorKt.Color(4281261119L), 0.2f, 0.0f, 0.0f, 0.0f, 14, null)), Color.j(Color.n(Color.Companion.i(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null))}), 0.0f, 0.0f, 0, 14, null);
        navGradient = Brush.Companion.b(Brush.Companion, CollectionsKt.listOf(new Color[]{Color.j(Color.n(ColorKt.Color(4293297410L), 0.2f, 0.0f, 0.0f, 0.0f, 14, null)), Color.j(Color.n(Color.Companion.i(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null))}), 0.0f, 0.0f, 0, 14, null);
        // The first stop repeats primaryLight's literal, so a change to primaryLight does not
        // carry over to this gradient.
        cardGradient = Brush.Companion.b(Brush.Companion, CollectionsKt.listOf(new Color[]{Color.j(ColorKt.Color(4285583505L)), Color.j(ColorKt.Color(4286443091L))}), 0.0f, 0.0f, 0, 14, null);
    }
}

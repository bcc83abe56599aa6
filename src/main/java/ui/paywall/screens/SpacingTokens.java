package ui.paywall.screens;

import androidx.compose.ui.unit.DpKt;

final class SpacingTokens {
    public static final SpacingTokens INSTANCE = new SpacingTokens();
    private static final float screenPadding = DpKt.getDp(16);
    private static final float smallSpacing = DpKt.getDp(8);
    private static final float mediumSpacing = DpKt.getDp(12);
    /**
     * A plain fraction, 0.1, not passed through h_2.g like the other fields.
     */
    private static final float overlayAlpha = 0.1f;

    /**
     * The private constructor leaves INSTANCE as the sole instance.
     */
    private SpacingTokens() {
    }

    public final float getMediumSpacing() {
        return mediumSpacing;
    }

    public final float getSmallSpacing() {
        return smallSpacing;
    }

    public final float getScreenPadding() {
        return screenPadding;
    }

    public final float getOverlayAlpha() {
        return overlayAlpha;
    }
}

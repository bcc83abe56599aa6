package ui.paywall.screens;

import androidx.compose.ui.unit.DpKt;

/**
 * Fixed sizes, each computed once at class load through h_2.g.
 */
final class CardDimens {
    public static final CardDimens INSTANCE = new CardDimens();
    private static final float sheetPadding = DpKt.getDp(20);
    private static final float cardPadding = DpKt.getDp(12);
    private static final float dividerThickness = DpKt.getDp(1);
    private static final float iconPadding = DpKt.getDp(12);
    private static final float avatarSize = DpKt.getDp(28);
    private static final float buttonSize = DpKt.getDp(28);
    private static final float chipHeight = DpKt.getDp(24);
    private static final float largeButtonHeight = DpKt.getDp(44);

    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private CardDimens() {
    }

    public final float getButtonSize() {
        return buttonSize;
    }

    public final float getCardPadding() {
        return cardPadding;
    }

    public final float getChipHeight() {
        return chipHeight;
    }

    public final float getDividerThickness() {
        return dividerThickness;
    }

    public final float getIconPadding() {
        return iconPadding;
    }

    public final float getLargeButtonHeight() {
        return largeButtonHeight;
    }

    public final float getSheetPadding() {
        return sheetPadding;
    }
}

package ui.paywall.screens;

import f3.h_2;

/**
 * Fixed sizes, each computed once at class load through h_2.g.
 */
final class CardDimens {
    public static final CardDimens INSTANCE = new CardDimens();
    private static final float sheetPadding = h_2.g(20);
    private static final float cardPadding = h_2.g(12);
    private static final float dividerThickness = h_2.g(1);
    private static final float iconPadding = h_2.g(12);
    private static final float avatarSize = h_2.g(28);
    private static final float buttonSize = h_2.g(28);
    private static final float chipHeight = h_2.g(24);
    private static final float largeButtonHeight = h_2.g(44);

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

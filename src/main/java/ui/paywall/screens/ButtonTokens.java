package ui.paywall.screens;

import f3.h_2;

/**
 * Shared sizes. dotSize is read by the coin screen backdrop in this package.
 */
public final class ButtonTokens {
    public static final ButtonTokens INSTANCE = new ButtonTokens();
    private static final float borderWidth = h_2.g(2);
    private static final float itemSpacing = h_2.g(8);
    /**
     * The value 1 sets the backdrop strip's size through getDotSize(); changing it alters that
     * layout.
     */
    private static final float dotSize = h_2.g(1);
    private static final float strokeWidth = h_2.g(1);
    private static final float horizontalPadding = h_2.g(16);
    private static final float verticalSpacing = h_2.g(8);
    private static final float topGap = h_2.g(12);
    private static final float closeButtonSize = h_2.g(35);
    private static final float sheetMaxHeight = h_2.g(250);

    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private ButtonTokens() {
    }

    public final float getBorderWidth() {
        return borderWidth;
    }

    public final float getCloseButtonSize() {
        return closeButtonSize;
    }

    public final float getDotSize() {
        return dotSize;
    }

    public final float getHorizontalPadding() {
        return horizontalPadding;
    }

    public final float getItemSpacing() {
        return itemSpacing;
    }

    public final float getSheetMaxHeight() {
        return sheetMaxHeight;
    }

    public final float getStrokeWidth() {
        return strokeWidth;
    }

    public final float getTopGap() {
        return topGap;
    }

    public final float getVerticalSpacing() {
        return verticalSpacing;
    }
}

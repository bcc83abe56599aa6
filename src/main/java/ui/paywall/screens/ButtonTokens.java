package ui.paywall.screens;

import androidx.compose.ui.unit.DpKt;

/**
 * Shared sizes. dotSize is read by the coin screen backdrop in this package.
 */
public final class ButtonTokens {
    public static final ButtonTokens INSTANCE = new ButtonTokens();
    private static final float borderWidth = DpKt.getDp(2);
    private static final float itemSpacing = DpKt.getDp(8);
    /**
     * The value 1 sets the backdrop strip's size through getDotSize(); changing it alters that
     * layout.
     */
    private static final float dotSize = DpKt.getDp(1);
    private static final float strokeWidth = DpKt.getDp(1);
    private static final float horizontalPadding = DpKt.getDp(16);
    private static final float verticalSpacing = DpKt.getDp(8);
    private static final float topGap = DpKt.getDp(12);
    private static final float closeButtonSize = DpKt.getDp(35);
    private static final float sheetMaxHeight = DpKt.getDp(250);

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

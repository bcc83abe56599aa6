package ui.paywall.screens;

import androidx.compose.ui.unit.DpKt;
import androidx.compose.ui.unit.TextUnitKt;

/**
 * Sheet sizes. All values except labelSize are floats from DpKt.getDp.
 */
final class SheetDimens {
    public static final SheetDimens INSTANCE = new SheetDimens();
    private static final float cardSpacing = DpKt.getDp(16);
    /**
     * The top and bottom radii are both DpKt.getDp(32); change them together to keep the sheet
     * symmetric.
     */
    private static final float sheetTopRadius = DpKt.getDp(32);
    private static final float sheetBottomRadius = DpKt.getDp(32);
    private static final float contentSpacing = DpKt.getDp(12);
    private static final float indicatorHeight = DpKt.getDp(2);
    private static final float bannerHeight = DpKt.getDp(80);
    private static final float footerSpacing = DpKt.getDp(12);
    /**
     * A long built by TextUnitKt.getSp, not a float, so getLabelSize returns long.
     */
    private static final long labelSize = TextUnitKt.getSp(12);

    private SheetDimens() {
    }

    public final float getBannerHeight() {
        return bannerHeight;
    }

    public final float getCardSpacing() {
        return cardSpacing;
    }

    public final float getContentSpacing() {
        return contentSpacing;
    }

    public final float getFooterSpacing() {
        return footerSpacing;
    }

    public final float getIndicatorHeight() {
        return indicatorHeight;
    }

    public final long getLabelSize() {
        return labelSize;
    }

    public final float getSheetBottomRadius() {
        return sheetBottomRadius;
    }

    public final float getSheetTopRadius() {
        return sheetTopRadius;
    }
}

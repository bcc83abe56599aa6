/*
 * Groups fixed tab layout sizes as Dp floats from DpKt.getDp, each kept in a private static final
 * field and read through a getter on INSTANCE.
 */
package ui.paywall.screens;

import androidx.compose.ui.unit.DpKt;

/**
 * Tab sizes. Several spacings share DpKt.getDp(12), and iconBoxSize (32) is 2 larger than thumbSize
 * (30).
 */
public final class TabTokens {
    /**
     * The single shared instance, since the constructor is private; because the fields are static,
     * every getter returns the same values whichever reference is used.
     */
    public static final TabTokens INSTANCE = new TabTokens();
    private static final float tabSpacing = DpKt.getDp(12);
    private static final float rowSpacing = DpKt.getDp(12);
    private static final float sectionSpacing = DpKt.getDp(12);
    private static final float borderThickness = DpKt.getDp(1);
    /**
     * tileWidth, at 70, is the largest value here; the other sizes range from 1 to 32.
     */
    private static final float tileWidth = DpKt.getDp(70);
    private static final float tileSpacing = DpKt.getDp(12);
    private static final float thumbSize = DpKt.getDp(30);
    private static final float iconBoxSize = DpKt.getDp(32);

    private TabTokens() {
    }

    public final float getBorderThickness() {
        return borderThickness;
    }

    public final float getIconBoxSize() {
        return iconBoxSize;
    }

    public final float getRowSpacing() {
        return rowSpacing;
    }

    public final float getSectionSpacing() {
        return sectionSpacing;
    }

    public final float getTabSpacing() {
        return tabSpacing;
    }

    public final float getThumbSize() {
        return thumbSize;
    }

    public final float getTileSpacing() {
        return tileSpacing;
    }

    public final float getTileWidth() {
        return tileWidth;
    }
}

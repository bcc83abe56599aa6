package ui.paywall.screens;

import f3.h_2;

/**
 * Tab sizes. Several spacings share h_2.g(12), and iconBoxSize (32) is 2 larger than thumbSize
 * (30).
 */
public final class TabTokens {
    public static final TabTokens INSTANCE = new TabTokens();
    private static final float tabSpacing = h_2.g(12);
    private static final float rowSpacing = h_2.g(12);
    private static final float sectionSpacing = h_2.g(12);
    private static final float borderThickness = h_2.g(1);
    private static final float tileWidth = h_2.g(70);
    private static final float tileSpacing = h_2.g(12);
    private static final float thumbSize = h_2.g(30);
    private static final float iconBoxSize = h_2.g(32);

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

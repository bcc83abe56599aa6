/*
 * Holds a one-element int array and the index 0 used to read its entry.
 */
package app.ui.viewpager;

public abstract class ViewPagerAttrs {
    public static int[] ViewPager2 = {16842948};
    public static int ViewPager2_android_orientation = 0;
}

/*
 * An int array holding one attribute id, and the index 0 of that entry.
 */
package app.viewpager;

public abstract class ViewPagerAttrs {
    public static int[] ViewPager2 = new int[] {
        16842948
    };
    public static int ViewPager2_android_orientation = 0;
}

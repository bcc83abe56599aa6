/*
 * Each RecyclerView_ constant is an index into the RecyclerView array, telling where that
 * attribute's identifier sits; indices 3 to 11 hold the same numbers as the matching AttrIds
 * fields, so RecyclerView_spanCount, 10, picks 2130969934, equal to AttrIds.spanCount.
 */
package ui.recyclerview;

public abstract class StyleableIds {
    public static int RecyclerView_android_clipToPadding = 1;
    public static int RecyclerView_android_descendantFocusability = 2;
    public static int RecyclerView_android_orientation = 0;
    public static int RecyclerView_fastScrollEnabled = 3;
    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static int RecyclerView_layoutManager = 8;
    public static int RecyclerView_reverseLayout = 9;
    public static int RecyclerView_spanCount = 10;
    public static int RecyclerView_stackFromEnd = 11;
    /**
     * The array and the index constants must be kept in step, because reordering entries without
     * renumbering makes every lookup read the wrong identifier.
     */
    public static int[] RecyclerView = {16842948, 16842987, 16842993, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969399, 2130969816, 2130969934, 2130969985};
}

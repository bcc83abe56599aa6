/*
 * Integer attribute resource ids for RecyclerView, held in non-final static fields. Every one
 * except recyclerViewStyle also appears in StyleableIds.RecyclerView, at the position its index
 * constant gives.
 */
package ui.recyclerview.res;

/**
 * Attribute resource ids used by RecyclerView.
 */
public abstract class AttrIds {

    public static int layoutManager = 2130969399;

    public static int spanCount = 2130969934;

    public static int reverseLayout = 2130969816;

    public static int stackFromEnd = 2130969985;

    public static int fastScrollEnabled = 2130969196;

    public static int fastScrollVerticalThumbDrawable = 2130969199;

    public static int fastScrollVerticalTrackDrawable = 2130969200;

    public static int fastScrollHorizontalThumbDrawable = 2130969197;

    public static int fastScrollHorizontalTrackDrawable = 2130969198;

    public static int recyclerViewStyle = 2130969804;
}

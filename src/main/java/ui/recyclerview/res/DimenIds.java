/*
 * Integer dimension resource ids for RecyclerView's fast-scroll sizing and for the item touch
 * helper's drag and swipe limits, held in non-final static fields.
 */
package ui.recyclerview.res;

/**
 * Dimension resource ids used by RecyclerView.
 */
public abstract class DimenIds {

    public static int fastscroll_default_thickness = 2131165379;

    public static int fastscroll_margin = 2131165380;

    public static int fastscroll_minimum_range = 2131165381;

    public static int item_touch_helper_max_drag_scroll_per_frame = 2131165393;

    public static int item_touch_helper_swipe_escape_velocity = 2131165395;

    public static int item_touch_helper_swipe_escape_max_velocity = 2131165394;
}

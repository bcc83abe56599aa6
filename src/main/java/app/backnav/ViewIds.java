/*
 * Exposes one mutable static int field holding a fixed view id value.
 */
package app.backnav;

public abstract class ViewIds {
    public static int view_tree_navigation_event_dispatcher_owner = 2131362644;
}

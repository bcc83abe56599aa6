/*
 * Holds a single public static int id, which is not final.
 */
package app.nav.ids;

public abstract class NavigationIds {
    public static int view_tree_navigation_event_dispatcher_owner = 2131362606;
}

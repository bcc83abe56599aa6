/*
 * Stores a NavigationEventDispatcher as a view tag and finds the nearest one by walking up from a
 * view through its parents or view-tree disjoint parents, returning null if none is found; setting
 * null clears the tag.
 */
package app.nav.ids

import android.view.View
import androidx.core.viewtree.getParentOrViewTreeDisjointParent
import androidx.navigationevent.NavigationEventDispatcher

fun View.findNavigationEventDispatcher() : NavigationEventDispatcher? {
    var current: View? = this
    while (current != null){
        (current.getTag(NavigationIds .view_tree_navigation_event_dispatcher_owner) as? NavigationEventDispatcher)?.let {
            return it
        }

        current = current.getParentOrViewTreeDisjointParent() as? View
    }
    return null
}

 fun View.setNavigationEventDispatcher(dispatcher: NavigationEventDispatcher?){
    setTag(NavigationIds.view_tree_navigation_event_dispatcher_owner, dispatcher)
}

/*
 * Finds the NavigationEventOwner for a view by checking its own tag first and then each ancestor's
 * tag, and lets a view store or clear that owner under one fixed tag id.
 */
package app.backnav

import android.view.View
import viewtree.viewTreeParent

internal fun View.findNavigationEventOwner(): NavigationEventOwner? {
    // Walk up the parent chain looking for an owner stored in the view tag.
    var source: View? = this
    while (source != null) {
        val tag = source.getTag(ViewIds.view_tree_navigation_event_dispatcher_owner)
        // The safe cast skips tags that hold some other type, and the walk carries on upward.
        val owner = tag as? NavigationEventOwner
        if (owner != null) {
            return owner
        }

        // The walk ends once a parent is not a View, such as the root of the hierarchy.
        source =
            when (val parent = source.viewTreeParent()) {
                is View -> parent
                else -> null
            }
    }
    return null
}

/**
 * Passing null clears the stored owner.
 */
internal fun View.setNavigationEventOwner(owner: NavigationEventOwner?) {
    setTag(
        ViewIds.view_tree_navigation_event_dispatcher_owner,
        owner,
    )
}

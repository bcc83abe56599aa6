package utils

import android.app.Activity

object ActivityUtils {
    /** An activity can host a dialog only while it exists and is neither finishing nor destroyed. */
    fun isUsable(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed
}

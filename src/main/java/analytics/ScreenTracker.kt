/*
 * Tracks the foreground screen by recording the resumed activity's class name and, for
 * FragmentActivity hosts, the class name of the latest resumed fragment. screenName prefers that
 * fragment name and falls back to the activity name, which is "App" until an activity resumes.
 * Fragment callbacks are registered while an activity is resumed and removed when it pauses.
 */
package analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import java.lang.ref.WeakReference

class ScreenTracker : Application.ActivityLifecycleCallbacks {

    private var activityRef: WeakReference<Activity>? = null

    @Volatile
    private var currentFragment: String? = null

    val screenName: String
        get() = currentFragment ?: lastActivityName

    @Volatile
    private var lastActivityName: String = "App"

    val currentActivity: Activity? get() = activityRef?.get()

    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            // A fragment with neither a container id nor a tag never becomes the current screen.
            if (f.id != 0 || f.tag != null) {
                currentFragment = f.javaClass.simpleName
            }
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            // Matching is by simple class name, so a paused fragment clears the value set by
            // another fragment of the same class.
            if (currentFragment == f.javaClass.simpleName) {
                currentFragment = null
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        lastActivityName = activity.javaClass.simpleName
        // Resetting stops a fragment name from the previous activity from outliving it.
        currentFragment = null
        // A weak reference does not keep a finished activity from being garbage collected, so
        // currentActivity can become null.
        activityRef = WeakReference(activity)
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                fragmentCallbacks, true
            )
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        }
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

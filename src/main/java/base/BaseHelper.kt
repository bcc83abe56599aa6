package base

import android.app.Activity
import android.content.Context
import callbacks.AccessLevelsListener
import premium.helper.Mood

/**
 * The billing helper's contract: restoring purchases and checking access levels.
 */
abstract class BaseHelper {
    abstract fun restorePurchases(activity: Activity, accessLevels: Array<String>, listener: Mood?, function: (() -> String?)?)

    abstract fun hasAccessLevel(context: Context, accessLevels: Array<String>, runnable: AccessLevelsListener)
}

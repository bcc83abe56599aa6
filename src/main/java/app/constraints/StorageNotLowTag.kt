/*
 * Exposes one fixed log tag, built once by Logger.formatTag.
 */
package app.constraints

import app.work.core.Logger

object StorageNotLowTag {
    private val TAG = Logger.formatTag("StorageNotLowTracker")

    fun getTag(): String {
        return TAG
    }
}

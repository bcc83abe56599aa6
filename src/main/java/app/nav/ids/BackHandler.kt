/*
 * Bridges the platform back dispatcher to the BackEventInput base: a callback chosen by API level
 * passes each back event to the dispatchOn methods, and setEnabled adds or removes that single
 * callback at the given priority.
 */
package app.nav.ids

import android.os.Build
import android.window.BackEvent
import android.window.OnBackAnimationCallback
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

sealed class BackHandler(
    private val dispatcher: OnBackInvokedDispatcher,
    private val priority: Int,
) : BackEventInput() {
    /**
     * Tracks whether the callback is currently registered, so repeated setEnabled(true) or
     * setEnabled(false) calls register or unregister it at most once.
     */
    private var registered = false

    // OnBackAnimationCallback only exists from API 34, so API 33 only reports completed back gestures.
    private val callback: OnBackInvokedCallback = if (Build.VERSION.SDK_INT == 33) {
        OnBackInvokedCallback { dispatchOnCompleted() }
    } else {
        createCallback()
    }

    /**
     * Used on every API level other than 33; it passes on started, progressed, cancelled and
     * completed gestures.
     */
    private fun createCallback(): OnBackInvokedCallback {
        return object : OnBackAnimationCallback {
            override fun onBackCancelled() {
                this@BackHandler.dispatchOnCancelled()
            }

            override fun onBackInvoked() {
                this@BackHandler.dispatchOnCompleted()
            }

            override fun onBackProgressed(backEvent: BackEvent) {
                this@BackHandler.dispatchOnProgressed(BackEvents.convert(backEvent))
            }

            override fun onBackStarted(backEvent: BackEvent) {
                this@BackHandler.dispatchOnStarted(BackEvents.convert(backEvent))
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        updateRegistration(enabled)
    }

    private fun updateRegistration(enabled: Boolean) {
        if (enabled && !registered) {
            dispatcher.registerOnBackInvokedCallback(priority, callback)
            registered = true
        } else if (!enabled && registered) {
            dispatcher.unregisterOnBackInvokedCallback(callback)
            registered = false
        }
    }
}

/*
 * Connects the platform back-gesture callbacks to the hooks of BackCallbackBase. On API 33 it
 * forwards only the final invocation. On other versions it uses an animation callback, which also
 * forwards start, progress and cancel, with each BackEvent converted by BackEventConverter first.
 * setEnabled registers or unregisters that single callback object, and a flag keeps track of
 * whether it is currently registered.
 */
package app.backnav

import android.annotation.SuppressLint
import android.os.Build
import android.window.BackEvent
import android.window.OnBackAnimationCallback
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

sealed class PredictiveBackHandler(
    private val dispatcher: OnBackInvokedDispatcher,
    private val priority: Int,
) : BackCallbackBase() {

    /**
     * Records whether the callback is currently registered with the dispatcher, so registration
     * can be skipped or undone as needed.
     */
    private var registered = false

    // API 33 has no animation callback, so only the invocation is forwarded there.
    private val callback = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
        OnBackInvokedCallback { onBackInvoked() }
    } else {
        createCallback()
    }

    @SuppressLint("NewApi")
    private fun createCallback(): OnBackInvokedCallback {
        // Each override delegates to the outer handler's method of the same name.
        return object : OnBackAnimationCallback {
            override fun onBackCancelled() =
                this@PredictiveBackHandler.onBackCancelled()

            override fun onBackInvoked() =
                this@PredictiveBackHandler.onBackInvoked()

            override fun onBackProgressed(backEvent: BackEvent) =
                this@PredictiveBackHandler.onBackProgressed(
                    BackEventConverter.convert(backEvent)
                )

            override fun onBackStarted(backEvent: BackEvent) =
                this@PredictiveBackHandler.onBackStarted(
                    BackEventConverter.convert(backEvent)
                )
        }
    }

    /**
     * Does nothing when the requested state already holds, so repeated calls with the same value
     * never register or unregister twice.
     */
    private fun updateRegistration(enabled: Boolean) {
        if (enabled && !registered) {
            dispatcher.registerOnBackInvokedCallback(priority, callback)
            registered = true
        } else if (!enabled && registered) {
            dispatcher.unregisterOnBackInvokedCallback(callback)
            registered = false
        }
    }

    override fun setEnabled(enabled: Boolean) {
        updateRegistration(enabled)
    }
}

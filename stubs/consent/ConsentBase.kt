// Stand-in for the in-house SDK's consent entry (consent.ConsentBase): there is no consent form here, so the
// answer comes at once, without a dialog, as granted.
package consent

import android.app.Activity

object ConsentBase {
    interface Callback {
        fun onDialogShown()
        fun onResult(granted: Boolean)
    }

    fun show(activity: Activity, callback: Callback) {
        callback.onResult(true)
    }
}

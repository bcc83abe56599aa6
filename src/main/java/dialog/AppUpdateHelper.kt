package dialog

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

/**
 * Debug builds only (RemoteConfigManager.initWhenActivityReady): once remote config has loaded, says so and lets the
 * tester continue; the callback gets true when the dialog is closed.
 */
object AppUpdateHelper {
    fun show(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) {
            callback(true)
            return
        }
        AlertDialog.Builder(activity)
            .setTitle("Remote config")
            .setMessage("Remote config loaded for ${activity.packageName}.")
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { callback(true) }
            .show()
    }
}

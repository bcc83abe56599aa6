// Stand-in for the in-house SDK's activity/analytics extensions (util.fixOrientationSdk28, util.logger):
// the orientation fix applies only on Android 8.0 (API 26, the release whose translucent activities may not fix an
// orientation); logger records the event through the app's Firebase stand-in.
package util

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import app.util.FirebaseAuthHelper

fun Activity.fixOrientationSdk28() {
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}

fun Context.logger(event: String) {
    FirebaseAuthHelper.logEvent(event)
}

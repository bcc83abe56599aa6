// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android 5.x, not served here):
// the SDK's listener interfaces.
package com.adjust.sdk

import android.net.Uri

fun interface OnAdidReadListener {
    fun onAdidRead(adid: String?)
}

fun interface OnAttributionReadListener {
    fun onAttributionRead(attribution: AdjustAttribution?)
}

fun interface OnAttributionChangedListener {
    fun onAttributionChanged(attribution: AdjustAttribution)
}

fun interface OnDeferredDeeplinkResponseListener {
    /** True lets the SDK open the deferred deep link. */
    fun launchReceivedDeeplink(deeplink: Uri?): Boolean
}

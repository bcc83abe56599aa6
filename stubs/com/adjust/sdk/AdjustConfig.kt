// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android 5.x, not served here):
// the start configuration passed to Adjust.initSdk; the listeners are kept and, with no server, never called.
package com.adjust.sdk

import android.content.Context

class AdjustConfig(val context: Context, val appToken: String, val environment: String) {
    private var onAttributionChangedListener: OnAttributionChangedListener? = null
    private var onDeferredDeeplinkResponseListener: OnDeferredDeeplinkResponseListener? = null

    fun setOnAttributionChangedListener(listener: OnAttributionChangedListener?) {
        onAttributionChangedListener = listener
    }

    fun setOnDeferredDeeplinkResponseListener(listener: OnDeferredDeeplinkResponseListener?) {
        onDeferredDeeplinkResponseListener = listener
    }

    companion object {
        const val ENVIRONMENT_PRODUCTION = "production"
    }
}

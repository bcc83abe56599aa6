// Stand-in for the in-house SDK's bridge to its ad/analytics back ends (core.SDKBridge): the default bridge has no
// back end here, so resetting it (factory) does nothing.
package core

import android.content.Context

class SDKBridge private constructor() {
    fun factory() {}

    companion object {
        private val default = SDKBridge()

        fun getDefaultBridge(context: Context): SDKBridge = default
    }
}

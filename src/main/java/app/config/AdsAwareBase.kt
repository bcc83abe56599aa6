/*
 * Base activity type holding a companion-level ads switch that setEnabled overwrites.
 */
package app.config

import base.BaseActivity

abstract class AdsAwareBase : BaseActivity() {
    companion object {
        private var adsEnabled: Boolean = true

        fun setEnabled(value: Boolean) { adsEnabled = value }
    }
}

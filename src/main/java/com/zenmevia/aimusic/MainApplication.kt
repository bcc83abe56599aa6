/*
 * Supplies the base application with an AppConfig that combines the default access flags with
 * Selnodex key and placement settings and Adjust settings. On creation, after the base setup, it
 * installs the launcher icon as both the small and large icon.
 */
package com.zenmevia.aimusic

import ii.IconConfigurator
import app.resources.StringIds
import app.util.AccessChecker
import app.util.DeviceIdProvider
import yb.SelnodexConfig
import yb.AdjustConfig
import yb.AppConfig
import yb.BaseApplication
import yb.SdkSetup

open class MainApplication : BaseApplication() {

    override fun provideConfig(): AppConfig {
        // The device id lambda runs only when invoked, not when this config is built.
        return AppConfig(
            AccessChecker.getDefaultFlags(),
            SdkSetup.SelnodexAdjust(
                SelnodexConfig("YOUR_SELNODEX_PUBLIC_KEY", "placement") { DeviceIdProvider.getDeviceId(this@MainApplication) },
                AdjustConfig(StringIds.adjust_app_token, MainActivity::class.java, getString(StringIds.adjust_first_launch_event), true)
            )
        )
    }
    override fun onCreate() {
        super.onCreate()
        IconConfigurator(this)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(R.mipmap.ic_launcher)
            .install()
    }
}

// Stand-in for the in-house SDK's application base (yb.BaseApplication): keeps the app's config and starts
// remote config with the app's default flags at process start.
package yb

import android.app.Application
import app.config.RemoteConfigManager

abstract class BaseApplication : Application() {
    lateinit var appConfig: AppConfig
        private set

    abstract fun provideConfig(): AppConfig

    override fun onCreate() {
        super.onCreate()
        appConfig = provideConfig()
        RemoteConfigManager(this).initialize(appConfig.defaults)
    }
}

// Stand-in for the in-house SDK's app configuration (yb.AppConfig, yb.SdkSetup = the monetization mode,
// yb.SelnodexConfig, yb.AdjustConfig, yb.PremiumConfig): plain holders of what MainApplication.provideConfig passes.
package yb

import config.PlacementConfig

class AppConfig(val defaults: Map<String, Any>, val monetization: SdkSetup)

sealed class SdkSetup {
    object Free : SdkSetup()

    open class Subscription(val subscriptionConfig: PlacementConfig?, val splashTimeoutMs: Long = 0L) : SdkSetup()

    class SelnodexAdjust(val selnodex: SelnodexConfig, val adjust: AdjustConfig) :
        Subscription(PlacementConfig(listOf(selnodex.placement)))
}

class SelnodexConfig(val publicKey: String, val placement: String, val deviceIdProvider: () -> String?)

class AdjustConfig(val appTokenRes: Int, val mainActivity: Class<*>, val firstLaunchEvent: String?, val facebookIdEnabled: Boolean)

class PremiumConfig

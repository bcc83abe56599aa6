// Stand-in for the in-house SDK's launch configuration extra (startup.StartConfig, passed as
// "static_notif_ad_test"): says whether this launch shows the onboarding.
package startup

import java.io.Serializable

class StartConfig(private val withOnboarding: Boolean = true) : Serializable {
    fun showOnboarding(): Boolean = withOnboarding
}

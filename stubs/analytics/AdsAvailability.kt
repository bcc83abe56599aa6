// Stand-in for the in-house ads SDK's availability check (analytics.AdsAvailability): this build shows no ads.
package analytics

import yb.PremiumConfig

object AdsAvailability {
    fun isEnabled(premiumConfig: PremiumConfig?): Boolean = false
}

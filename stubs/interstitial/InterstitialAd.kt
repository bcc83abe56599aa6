// Stand-in for the in-house ads SDK's interstitial (interstitial.InterstitialAd): this build shows no ads; only
// the global on/off switch the onboarding resets is kept.
package interstitial

class InterstitialAd {
    companion object {
        var enabled: Boolean = true
            private set

        fun setEnabled(value: Boolean) {
            enabled = value
        }
    }
}

// Stand-in for the in-house ads SDK's loader (ads.AdLoader): the app shows no ads here, so a load starts nothing.
package ads

import android.content.Context

object AdLoader {
    fun loadInterstitial(context: Context, timeoutSeconds: Float): InterstitialLoad = InterstitialLoad()

    class InterstitialLoad {
        fun start() {}
    }
}

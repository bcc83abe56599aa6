// Stand-in for the in-house SDK's deferred deep links (deeplink.DeepLink, deeplink.DeferredLinkStore): no install
// referrer is available here, so the fetch answers at once with the saved link (none at first).
package deeplink

import android.content.Context

class DeepLink(val uri: String)

object DeferredLinkStore {
    private var saved: DeepLink? = null

    suspend fun fetch(context: Context, timeoutMs: Long): DeepLink? = saved

    fun save(link: DeepLink?) {
        saved = link
    }
}

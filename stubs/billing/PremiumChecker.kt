// Stand-in for the in-house billing SDK's access check (billing.PremiumChecker): asks the subscription SDK
// stand-in through PremiumHelper (which answers unpaid) whether an access level is granted.
package billing

import android.content.Context
import kotlinx.coroutines.suspendCancellableCoroutine
import premium.helper.PremiumHelper
import kotlin.coroutines.resume

object PremiumChecker {
    suspend fun hasAccess(context: Context, level: String): Boolean = suspendCancellableCoroutine { continuation ->
        PremiumHelper.hasAccessLevel(context, arrayOf(level)) { map ->
            if (continuation.isActive) continuation.resume(map[level] == true)
        }
    }
}

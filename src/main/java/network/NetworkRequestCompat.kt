/*
 * Keeps a NetworkRequest in an untyped field, so equality follows the data class; TAG labels
 * warnings logged by NetworkRequestFactory.
 */
package network

import android.net.NetworkRequest
import androidx.work.Logger

/*
 * Holds a NetworkRequest untyped; unwrap() casts it back.
 */
internal data class NetworkRequestCompat
internal constructor(
    private val wrapped: Any? = null,
) {
    // Throws when wrapped is still the default null or holds another type.
    internal fun unwrap(): NetworkRequest {
        return wrapped as NetworkRequest
    }

    companion object {
        internal val TAG: String = Logger.tagWithPrefix("NetworkRequestCompat")
    }
}

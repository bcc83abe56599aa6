/*
 * Builds platform NetworkRequest objects from capability and transport arrays; createCompat wraps
 * the result in NetworkRequestCompat, and hasCapability and hasTransport are the per-value tests
 * the older-SDK extensions use to read requests back.
 */
package network

import android.net.NetworkRequest
import androidx.work.Logger

object NetworkRequestFactory {
    @JvmStatic
    fun buildRequest(capabilities: IntArray, transports: IntArray): NetworkRequest {
        val builder = NetworkRequest.Builder()
        for (capability in capabilities) {
            // A capability rejected with IllegalArgumentException is logged under
            // NetworkRequestCompat.TAG and skipped, so the request is built from the rest; the
            // transport loop that follows has no such guard.
            try {
                builder.addCapability(capability)
            } catch (e: IllegalArgumentException) {
                Logger.get().warning(
                    NetworkRequestCompat.TAG,
                    "Ignoring adding capability '$capability'",
                    e,
                )
            }
        }
        for (transport in transports) builder.addTransportType(transport)
        return builder.build()
    }

    internal fun createCompat(capabilities: IntArray, transports: IntArray) =
        NetworkRequestCompat(buildRequest(capabilities, transports))

    fun hasCapability(request: NetworkRequest, capability: Int) = request.hasCapability(capability)

    fun hasTransport(request: NetworkRequest, transport: Int) = request.hasTransport(transport)
}

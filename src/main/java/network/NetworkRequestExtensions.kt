/*
 * Both functions choose by SDK level: API 31 and above reads the values through
 * NetworkRequestProperties, while older levels test each entry of a fixed list through
 * NetworkRequestFactory, so only listed values can appear.
 */
package network

import android.net.NetworkRequest
import android.os.Build

/*
 * Below API 31 the request's capabilities are found by probing each known capability value.
 */
internal fun NetworkRequest.getCapabilities(): IntArray {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        NetworkRequestProperties.capabilitiesOf(this)
    } else {
        // The result follows the list's order, not numeric order: a request with capabilities 0
        // and 12 yields [12, 0].
        intArrayOf(
            17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 23, 0, 33, 20, 11, 13, 18, 21, 15, 35, 34, 8, 1, 25, 14, 16,
            6, 9,
        ).filter { capability ->
            NetworkRequestFactory.hasCapability(this, capability)
        }.toIntArray()
    }
}

internal fun NetworkRequest.getTransports(): IntArray =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        NetworkRequestProperties.transportTypesOf(this)
    } else {
        intArrayOf(2, 0, 3, 6, 9, 8, 4, 1, 5).filter { transport ->
            NetworkRequestFactory.hasTransport(this, transport)
        }.toIntArray()
    }

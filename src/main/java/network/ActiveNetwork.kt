/*
 * Exposes the manager's activeNetwork, which is null when no default network exists.
 */
package network

import android.net.ConnectivityManager
import android.net.Network

internal fun ConnectivityManager.activeNetworkOf(): Network? {
    return activeNetwork
}

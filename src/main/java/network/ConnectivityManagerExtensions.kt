/*
 * Wraps ConnectivityManager and NetworkCapabilities calls: capabilities for a given network, a
 * capability test, and unregistering a callback.
 */
package network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

internal fun ConnectivityManager.getCapabilitiesOf(network: Network?): NetworkCapabilities? {
    return getNetworkCapabilities(network)
}

/**
 * The member hasCapability takes precedence over this extension, so the body calls the platform
 * method, not itself.
 */
internal fun NetworkCapabilities.hasCapability(capability: Int) = hasCapability(capability)

internal fun ConnectivityManager.unregisterCallback(networkCallback: ConnectivityManager.NetworkCallback) {
    unregisterNetworkCallback(networkCallback)
}

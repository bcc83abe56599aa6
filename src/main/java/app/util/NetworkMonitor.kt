/*
 * Exposes online/offline state as a Flow by registering a ConnectivityManager callback for
 * internet-capable networks while the flow is collected. Availability, loss and capability changes
 * each push a Boolean. The initial value comes from NetworkUtil.isConnected, and
 * distinctUntilChanged drops repeated values. The callback is unregistered when the collector
 * cancels.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class NetworkMonitor(private val context: Context) {

    fun observeConnectivity(): Flow<Boolean> = callbackFlow {

        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val callback = object : ConnectivityManager.NetworkCallback() {

            override fun onAvailable(network: Network) {
                // Availability alone sends true before validation; a later capability change can
                // turn it back to false.
                trySend(true)
            }

            override fun onLost(network: Network) {
                // Stay online if another validated internet network remains.
                val stillOnline = cm.allNetworks.any { other ->
                    other != network && cm.getNetworkCapabilities(other)?.let { isValid(it) } == true
                }
                trySend(stillOnline)
            }

            override fun onCapabilitiesChanged(
                network: Network,
                caps: NetworkCapabilities
            ) {
                // Both the internet and validated capabilities are required, so a network stuck
                // behind a captive portal reports false.
                trySend(isValid(caps))
            }

            fun isValid(caps: NetworkCapabilities) =
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }

        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        cm.registerNetworkCallback(request, callback)

        // Initial state
        trySend(NetworkUtil.isConnected(context))

        // awaitClose keeps the flow open until collection stops, then unregisters the callback.
        awaitClose {
            cm.unregisterNetworkCallback(callback)
        }

    }.distinctUntilChanged()
}

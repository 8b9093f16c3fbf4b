/*
 * Tracks internet availability through ConnectivityManager. Construction registers a callback
 * whose available and lost events recompute whether any network still offers internet and report
 * the result to the listener. isOnline polls capabilities on demand, and shutdown unregisters the
 * callback.
 */
package network

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

/**
 * The lint permission check is off; these calls need ACCESS_NETWORK_STATE.
 */
@SuppressLint("MissingPermission")
internal class NetworkConnectivityMonitor(
    private val connectivityManager: ConnectivityManager,
    private val listener: ConnectivityMonitor.ConnectivityListener
) : ConnectivityMonitor {

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            notifyNetwork(network, true)
        }

        override fun onLost(network: Network) {
            notifyNetwork(network, false)
        }
    }

    init {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        connectivityManager.registerNetworkCallback(request, callback)
    }

    /**
     * Recomputed on every read with no cached state; networks whose capabilities are null count as
     * offline.
     */
    override val isOnline: Boolean
        get() = connectivityManager.allNetworks.any { hasInternetCapability(it) }

    private fun hasInternetCapability(network: Network): Boolean =
        connectivityManager.getNetworkCapabilities(network)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    private fun notifyNetwork(network: Network, isOnline: Boolean) {
        updateConnectivity(network, isOnline)
    }

    // The changed network is judged by the callback's state, the others by their capabilities.
    private fun updateConnectivity(network: Network, isOnline: Boolean) {
        // Example: with networks A and B, onLost(A) while B has the internet capability still
        // reports true; the result is false only when no network qualifies.
        val hasConnectivity = connectivityManager.allNetworks.any { net ->
            if (net == network) isOnline else hasInternetCapability(net)
        }
        listener.onConnectivityChanged(hasConnectivity)
    }

    /**
     * Must follow registration; a second call throws IllegalArgumentException.
     */
    override fun shutdown() {
        connectivityManager.unregisterNetworkCallback(callback)
    }
}

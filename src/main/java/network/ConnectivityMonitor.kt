/*
 * Contract for reporting online state and releasing monitoring resources through shutdown.
 */
package network

interface ConnectivityMonitor {

    val isOnline: Boolean

    fun shutdown()

    interface ConnectivityListener {
        fun onConnectivityChanged(isOnline: Boolean)
    }
}

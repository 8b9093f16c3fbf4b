/*
 * Connectivity monitor that always reports online and has nothing to release.
 */
package network

class AlwaysOnlineMonitor : ConnectivityMonitor {

    override val isOnline: Boolean
        get() = true

    override fun shutdown() {}
}

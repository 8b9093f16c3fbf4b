/*
 * Stores gate keeper lists per app id, each kept as a map keyed by gate keeper name. A set
 * replaces the app's whole map at once, and a get returns its values in no particular order, or
 * null when that app was never set.
 */
package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperCache {

    private val gateKeepersByApp = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String): List<GateKeeper>? {
        return gateKeepersByApp[appId]?.map { it.value }
    }

    fun setGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        var gateKeepersMap = ConcurrentHashMap<String, GateKeeper>()
        gateKeeperList.forEach { gateKeeper ->
            gateKeepersMap[gateKeeper.name] = gateKeeper
        }
        // Duplicate names keep the last entry, so setting A=true then A=false stores only A=false.
        gateKeepersByApp[appId] = gateKeepersMap
    }
}
